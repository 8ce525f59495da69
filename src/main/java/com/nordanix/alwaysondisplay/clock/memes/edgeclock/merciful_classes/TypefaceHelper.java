/*
 * Turns a stored font index into a Typeface, loading most indices from a TrueType file in the
 * app's assets and falling back to platform typefaces for the rest.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceHelper {

    /**
     * Each call loads a new Typeface from assets with no caching, and ClockHelper calls this
     * during applyStyle for each digital style. The else-if chain is checked from the top, so the
     * first branch that matches an index wins.
     */
    public Typeface getTypeface(Context context, int i) {

        Typeface typeface;

        if (i == 0) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f2.ttf");
        }

        else if (i == 1) {
            // This asset name alone has an upper-case extension; asset paths match case exactly,
            // so it must stay as written.
            typeface =  Typeface.createFromAsset(context.getAssets(),"abcd.TTF");
        }

        else if (i == 2) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f34.ttf");
        }

        else if (i == 3) {
            // Indices 0 and 3 load the same file.
            typeface =  Typeface.createFromAsset(context.getAssets(),"f2.ttf");
        }

        else if (i == 4) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f3.ttf");
        }

        else if (i == 5) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f4.ttf");
        }

        else if (i == 6) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f5.ttf");
        }

        else if (i == 7) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f8.ttf");
        }

        else if (i == 8) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f9.ttf");
        }

        else if (i == 9) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f11.ttf");
        }

        else if (i == 10) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f12.ttf");
        }

        else if (i == 11) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f13.ttf");
        }

        else if (i == 12) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f16.ttf");
        }

        else if (i == 13) {
            // Indices 13 and 14 take f18 and f17 in that order, not in file-name order.
            typeface =  Typeface.createFromAsset(context.getAssets(),"f18.ttf");
        }

        else if (i == 14) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f17.ttf");
        }

        else if (i == 15) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f19.ttf");
        }

        else if (i == 16) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f21.ttf");
        }

        else if (i == 25) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f22.ttf");
        }

        else if (i == 17) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f23.ttf");
        }

        else if (i == 18) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f26.ttf");
        }

        else if (i == 19) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f35.ttf");
        }

        else if (i == 20) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f36.ttf");
        }

        else if (i == 21) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f37.ttf");
        }

        else if (i == 22) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f38.ttf");
        }

        else if (i == 23) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f39.ttf");
        }

        else if (i == 24) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f40.ttf");
        }

        else if (i == 25) {
            typeface =  Typeface.createFromAsset(context.getAssets(),"f14.ttf");
        }

        else {
            // Index 26 gives the platform default. Any other unlisted index, including negatives
            // and anything above 26, gives monospace.
            if (i == 26) {
                typeface = Typeface.DEFAULT;
            }
            else {
                typeface = Typeface.MONOSPACE;
            }
        }

        return typeface;

    }

}
