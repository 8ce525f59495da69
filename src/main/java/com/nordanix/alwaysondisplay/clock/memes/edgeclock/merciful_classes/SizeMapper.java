/*
 * Maps a numeric size setting to a font size through a fixed table.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes;

import android.content.Context;

public class SizeMapper {


    /**
     * Indexes 0 to 13 map to sizes rising from 6 to 72; for example, 8 gives 24 and 13 gives 72.
     * Any other index, including a negative one, gives 20, so the starting value of 12 is always
     * replaced.
     */
    public int toSize(Context context, int currentSize) {
        int fontSize = 12;
        if (currentSize == 0) {
            fontSize = 6;
        } else if (currentSize == 1) {
            fontSize = 8;
        } else if (currentSize == 2) {
            fontSize = 9;
        } else if (currentSize == 3) {
            fontSize = 11;
        } else if (currentSize == 4) {
            fontSize = 12;
        } else if (currentSize == 5) {
            fontSize = 14;
        } else if (currentSize == 6) {
            fontSize = 16;
        } else if (currentSize == 7) {
            fontSize = 18;
        } else if (currentSize == 8) {
            fontSize = 24;
        } else if (currentSize == 9) {
            fontSize = 30;
        } else if (currentSize == 10) {
            fontSize = 36;
        } else if (currentSize == 11) {
            fontSize = 48;
        } else if (currentSize == 12) {
            fontSize = 60;
        } else if (currentSize == 13) {
            fontSize = 72;
        } else {
            fontSize = 20;
        }

        return fontSize;
    }

}
