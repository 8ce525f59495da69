/*
 * Robolectric tests for the analog clock screen, which holds four clock views for styles 4 to 7
 * with a selectable tile for each. Launch shows the clock for the saved style with its tile
 * highlighted. A tile click only previews a style, and Apply stores it and finishes. Picking a
 * palette swatch stores the colour and tints every face with a MULTIPLY filter. Cancel and back
 * put back -1, the colour stored at launch. The click and openColors helpers are shared with
 * DigitalClocksActivityTest.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_new_style;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.ColorPalette;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.merciful_Analog_Clock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import preferences.AppPreferences;

import static com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_new_style.DigitalClocksActivityTest.click;
import static com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_new_style.DigitalClocksActivityTest.openColors;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5, analog clocks: the saved style shown, tile + Apply, a swatch tints the faces, Cancel and
 * back restore the launch colour.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalogClockActivityTest {
    // Clocks and tiles of styles 4 to 7.
    static final int[] CLOCKS = {R.id.clock, R.id.clock5, R.id.clock6, R.id.clock7};
    /**
     * TILES[style - 4] is the tile for a style, in the same order as CLOCKS.
     */
    static final int[] TILES = {R.id.rel_digi_blue, R.id.rel_digi, R.id.rel_s7, R.id.rel_s8};
    /**
     * Preferences shared with the activity under test, used to seed the style and read back the
     * saved style and colour.
     */
    final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // tintEnabled is a static that a swatch click turns on. It is reset so each test starts
        // with untinted faces.
        merciful_Analog_Clock.tintEnabled = false;
    }

    private Activity launch() {
        return Robolectric.buildActivity(merciful_AnalogClockActivity.class).setup().get();
    }

    /**
     * Exactly one clock is visible, the one at index style - 4. For example, style 6 shows only
     * CLOCKS[2], clock6.
     */
    private static void assertShows(Activity activity, int style) {
        for (int i = 0; i < 4; i++) {
            assertEquals("style " + style + " clock " + i, i + 4 == style ? View.VISIBLE : View.GONE,
                    activity.findViewById(CLOCKS[i]).getVisibility());
        }
    }

    @Test
    public void showsSavedStyleAndTileThenApplySavesIt() {
        Activity activity = null;
        // Each style from 4 to 7 gets its own launch. The loop ends holding the activity launched
        // with style 7.
        for (int style = 4; style < 8; style++) {
            prefs.setClockStyle(style);
            activity = launch();
            assertShows(activity, style);
            assertEquals(R.drawable.shadow_new_sel, shadowOf(
                    activity.findViewById(TILES[style - 4]).getBackground()).getCreatedFromResId());
        }
        // Tile 1 previews style 5, but the stored style stays 7 until Apply is pressed.
        activity.findViewById(TILES[1]).performClick();
        assertShows(activity, 5);
        assertEquals(7, prefs.getClockStyle());
        click(activity, "Apply");
        assertEquals(5, prefs.getClockStyle());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swatchTintsFacesCancelAndBackRestoreLaunchColour() {
        Activity activity = launch();
        merciful_Analog_Clock face = activity.findViewById(R.id.clock6);
        assertNull(face.faceDrawable.getColorFilter());
        // openColors opens the palette from ll_show_popup, and the image in its sixth child (index
        // 5) picks palette colour 5.
        openColors(activity, R.id.ll_show_popup).getChildAt(5).findViewById(R.id.iv_fontstyle).performClick();
        int picked = new ColorPalette().getColor(activity, 5);
        assertEquals(picked, prefs.getClockColor());
        assertTrue(merciful_Analog_Clock.tintEnabled);
        for (int id : CLOCKS) {
            // All four faces, not only the visible one, get a MULTIPLY filter of the picked
            // colour.
            assertEquals(new PorterDuffColorFilter(picked, PorterDuff.Mode.MULTIPLY),
                    ((merciful_Analog_Clock) activity.findViewById(id)).faceDrawable.getColorFilter());
        }
        click(activity, "Cancel");
        // Cancel writes back -1, the colour stored when the screen was launched, and closes the
        // screen.
        assertEquals(-1, prefs.getClockColor());
        assertTrue(activity.isFinishing());

        activity = launch();
        openColors(activity, R.id.ll_show_popup).getChildAt(2).findViewById(R.id.iv_fontstyle).performClick();
        assertEquals(new ColorPalette().getColor(activity, 2), prefs.getClockColor());
        // Back also restores -1, just as Cancel does.
        activity.onBackPressed();
        assertEquals(-1, prefs.getClockColor());
    }
}
