/*
 * Robolectric tests for merciful_SidebarClockActivity. They check that the saved side position
 * picks the left or right clock layout, that the position arrow flips the side and stores it, and
 * how the colour panel, Cancel and Apply change the stored colour and the sidebar clock flag. The
 * tests reuse click and openColors from DigitalClocksActivityTest, and each launch builds a new
 * activity from the current preferences.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_new_style;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.ColorPalette;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 6, sidebar clock: the saved side, the side arrow, the colour panel and swatch, Apply and
 * Cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class SidebarClockActivityTest {
    final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // The static instance is cleared before each test so no activity from a previous test
        // stays referenced.
        merciful_SidebarClockActivity.instance = null;
    }

    private Activity launch() {
        return Robolectric.buildActivity(merciful_SidebarClockActivity.class).setup().get();
    }

    /**
     * Side 0 expects ll_left visible and ll_right gone, and side 1 expects the reverse.
     */
    private static void assertSide(Activity activity, int side) {
        assertEquals(side == 0 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.ll_left).getVisibility());
        assertEquals(side == 1 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.ll_right).getVisibility());
    }

    @Test
    public void showsSavedSideAndArrowFlipsAndSavesIt() {
        // When no side has been saved, the left layout (side 0) shows.
        assertSide(launch(), 0);

        prefs.setSidePosition(1);
        Activity activity = launch();
        assertSide(activity, 1);
        View arrow = activity.findViewById(R.id.ll_pos);
        // Each tap flips the side, 1 to 0 and then back to 1, and stores the new value at once.
        arrow.performClick();
        assertSide(activity, 0);
        assertEquals(0, prefs.getSidePosition());
        arrow.performClick();
        assertSide(activity, 1);
        assertEquals(1, prefs.getSidePosition());
    }

    @Test
    public void colourPanelSwatchRecoloursClocksCancelRestoresApplyChoosesSidebar() {
        Activity activity = launch();
        View panel = activity.findViewById(R.id.rel_color);
        // The "Color" button toggles the panel: this click shows it, and the one before Cancel
        // hides it.
        click(activity, "Color");
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A short grid lays out only some rows; a tap on one still saves its colour.
        GridView grid = activity.findViewById(R.id.gv_color);
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 30);
        assertTrue(grid.getChildCount() < 14);
        grid.getChildAt(1).findViewById(R.id.iv_fontstyle).performClick();
        assertEquals(new ColorPalette().getColor(activity, 1), prefs.getClockColor());
        // Because the panel is already open, openColors(activity, 0) only lays the grid out again
        // at full size. Swatch 7 must then recolour both the left and the right clock.
        openColors(activity, 0).getChildAt(7).findViewById(R.id.iv_fontstyle).performClick();
        int picked = new ColorPalette().getColor(activity, 7);
        assertEquals(picked, prefs.getClockColor());
        assertEquals(picked, ((TextView) activity.findViewById(R.id.DigitalClockl)).getCurrentTextColor());
        assertEquals(picked, ((TextView) activity.findViewById(R.id.DigitalClockr)).getCurrentTextColor());
        click(activity, "Color");
        assertEquals(View.GONE, panel.getVisibility());
        // Cancel stores -1, leaves the sidebar clock flag off and finishes the activity.
        click(activity, "Cancel");
        assertEquals(-1, prefs.getClockColor());
        assertFalse(prefs.isSidebarClockSelected());
        assertTrue(activity.isFinishing());

        // A new launch followed by Apply turns the sidebar clock flag on.
        activity = launch();
        click(activity, "Apply");
        assertTrue(prefs.isSidebarClockSelected());
        assertTrue(activity.isFinishing());
    }
}
