/*
 * Robolectric test for the fonts screen. It has two lists, 27 fonts ending with "Default" at index
 * 26 and 14 sizes from 6 pt to 72 pt, and a click on a row ticks that row and unticks the others.
 * Rows are rebuilt from the adapter after each click to read the tick drawable, and the chosen
 * size index is read from the preferences. Finally the digital clock screen is launched to check
 * that it keeps the font picked here instead of its default.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_new_style.merciful_DigitalClocksActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import preferences.AppPreferences;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 7 (issue 6 item 1): the fonts screen lists fonts and sizes; a tap saves and ticks the row. */
@RunWith(RobolectricTestRunner.class)
public class TextFontsActivityTest {

    @Before
    public void resetClockMode() {
        // selectedFont is a static that outlives one test. It is reset to 26, the "Default" row,
        // so each test starts from the same mode.
        merciful_DigitalClocksActivity.selectedFont = 26;
    }

    private static View row(ListView list, int position) {
        // Passing null as the convert view makes the adapter build a fresh row that reflects the
        // current selection.
        return list.getAdapter().getView(position, null, list);
    }

    private static int tick(ListView list, int position) {
        // Reads which drawable the row's tick image came from: luko_cb_on or luko_cb_off.
        return shadowOf(((ImageView) row(list, position).findViewById(R.id.img_fontsel)).getDrawable())
                .getCreatedFromResId();
    }

    private static String label(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.txt_fontstyle)).getText().toString();
    }

    @Test
    public void tapOnFontAndSizeTicksRowsAndDigitalScreenUsesFont() {
        merciful_TextFontsActivity a = Robolectric.buildActivity(merciful_TextFontsActivity.class).setup().get();
        ListView fonts = a.findViewById(R.id.lv_fonts);
        ListView sizes = a.findViewById(R.id.lv_sizes);
        assertEquals(27, fonts.getAdapter().getCount());
        assertEquals("Default", label(fonts, 26));
        assertEquals(14, sizes.getAdapter().getCount());
        assertEquals("6 pt", label(sizes, 0));
        assertEquals("72 pt", label(sizes, 13));

        // performItemClick takes the row view, the position and the id. Font 5 and size 3 are
        // picked here.
        fonts.performItemClick(row(fonts, 5), 5, 5);
        sizes.performItemClick(row(sizes, 3), 3, 3);
        assertEquals(R.drawable.luko_cb_on, tick(fonts, 5));
        assertEquals(R.drawable.luko_cb_off, tick(fonts, 26));
        assertEquals(R.drawable.luko_cb_on, tick(sizes, 3));
        assertEquals(R.drawable.luko_cb_off, tick(sizes, 0));
        AppPreferences prefs = new AppPreferences(a);
        // The size is saved as its list index (3, the fourth row), not as a point value.
        assertEquals(3, prefs.getFontSizeIndex());

        // Style 2 would force font 1 in the digital screen's default mode 26.
        prefs.setClockStyle(2);
        // Style 2 is set first, so the digital screen can only keep 5 if it takes the font picked
        // here instead of its mode-26 default.
        Robolectric.buildActivity(merciful_DigitalClocksActivity.class).setup();
        assertEquals(5, merciful_DigitalClocksActivity.selectedFont);
        assertEquals(5, prefs.getFontStyle());
    }
}
