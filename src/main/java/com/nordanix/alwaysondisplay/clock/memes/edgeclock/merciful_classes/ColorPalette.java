/*
 * Maps a palette index from 0 to 13 to a packed ARGB color int by parsing a fixed hex string with
 * Color.parseColor.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes;

import android.content.Context;
import android.graphics.Color;

public class ColorPalette {

    public int getColor(Context context, int i) {

        // Any index outside 0 to 13, negatives included, keeps this default, which is the same as
        // index 0.
        String colorString = "#ffffff";

        if (i == 0) {
            colorString = "#ffffff";
        }

        if (i == 1) {
            colorString = "#df14ed";
        }

        if (i == 2) {
            colorString = "#FF4081";
        }

        if (i == 3) {
            colorString = "#0984ed";
        }

        if (i == 4) {
            // This entry has eight hex digits, which parseColor reads as #AARRGGBB, so its first
            // pair is alpha and this is the one partly transparent entry.
            colorString = "#d6acabab";
        }

        if (i == 5) {
            colorString = "#4caf50";
        }

        if (i == 6) {
            colorString = "#0dca8b";
        }

        if (i == 7) {
            colorString = "#ca0d5f";
        }

        if (i == 8) {
            colorString = "#17dade";
        }

        if (i == 9) {
            colorString = "#694cf1";
        }

        if (i == 10) {
            colorString = "#ecf14c";
        }

        if (i == 11) {
            colorString = "#7f8307";
        }

        if (i == 12) {
            colorString = "#df7b5d";
        }

        if (i == 13) {
            colorString = "#8c2608";
        }

        return Color.parseColor(colorString);

    }

}
