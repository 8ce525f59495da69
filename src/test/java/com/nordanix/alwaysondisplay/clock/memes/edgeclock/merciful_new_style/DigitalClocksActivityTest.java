/*
 * Robolectric tests that launch merciful_DigitalClocksActivity after writing AppPreferences and
 * check what it shows and saves. They cover which of the five clock views is visible for a saved
 * style, that the shown time reads as hours and minutes, that a tile previews a style until Apply
 * saves it, and that a swatch saves and repaints the clock colour until Cancel or back stores -1
 * again. The static helpers assertOnlyClock, click and openColors are package-visible, and
 * SidebarClockActivityTest imports click and openColors. Each test writes the preferences it needs
 * before launch, so the new activity starts from them.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_new_style;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.ClockHelper;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.ColorPalette;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import clock.settings.ClockListAdapter;
import preferences.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 4, digital clocks: styles 0-3 with the time shown, ClockListAdapter rows, tile + Apply,
 * colour grid, Cancel and back.
 */
@RunWith(RobolectricTestRunner.class)
public class DigitalClocksActivityTest {
    // The clock of styles 0 to 3, then the analog view that no digital style shows.
    static final int[] CLOCKS = {R.id.new_digital_clock, R.id.new_digital_S8clock,
            R.id.DigitalClock01, R.id.digitalClock_show2, R.id.clock};
    /**
     * prefs is read after clicks to see what the activity stored, and palette gives the expected
     * colour for each swatch index.
     */
    final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    final ColorPalette palette = new ColorPalette();

    @Before
    public void setUp() {
        // The static selectedFont is set before every test, so each launch starts from the same
        // value whatever an earlier test left in it.
        merciful_DigitalClocksActivity.selectedFont = 26;
    }

    /**
     * For each index i, the view CLOCKS[i] under set must be VISIBLE when i equals style and GONE
     * otherwise, so style 4 passes only when R.id.clock alone shows. An id missing under set makes
     * findViewById return null, and the test then fails with an exception.
     */
    static void assertOnlyClock(View set, int style) {
        for (int i = 0; i < CLOCKS.length; i++) {
            assertEquals("style " + style + " view " + i, i == style ? View.VISIBLE : View.GONE,
                    set.findViewById(CLOCKS[i]).getVisibility());
        }
    }

    /**
     * found.get(0) throws when no view in the window has the text, so a missing button fails the
     * test instead of being skipped.
     */
    static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Opens the colour panel and lays out its grid; returns the grid. */
    static GridView openColors(Activity activity, int panelButton) {
        // A panelButton of 0 means the caller has already opened the panel, and only the grid
        // layout below runs.
        if (panelButton != 0) {
            activity.findViewById(panelButton).performClick();
        }
        GridView grid = activity.findViewById(R.id.gv_color);
        // A GridView creates its row views only during layout. An exact 400 x 400 px pass gives it
        // room for all 14 rows the tests read with getChildAt.
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 400);
        return grid;
    }

    /**
     * setup() runs the activity through create, start and resume, so the views and click listeners
     * exist before the test reads them.
     */
    private Activity launch() {
        return Robolectric.buildActivity(merciful_DigitalClocksActivity.class).setup().get();
    }

    /**
     * The test runs at xhdpi so that density is not 1. At density 1, a size scaled by density a
     * second time would equal the pixel size, and the text-size check could not tell the two
     * apart.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    public void showsEachSavedStyleWithTheTimeFilledIn() {
        // Each pass saves one style and launches a new activity, because the style is read when
        // the activity is built.
        for (int style = 0; style < 4; style++) {
            prefs.setClockStyle(style);
            View clocks = launch().findViewById(R.id.linear_clock);
            assertOnlyClock(clocks, style);
            View clock = clocks.findViewById(CLOCKS[style]);
            // Styles 0 and 1 fill an hour and a minute view; 2 and 3 are one text clock.
            String shown = style < 2
                    ? ((TextView) clock.findViewById(R.id.digital_hour)).getText() + ":"
                            + ((TextView) clock.findViewById(R.id.txt_digital_min)).getText()
                    : ((TextView) clock).getText().toString();
            // Both "9:05" and "21:05" match: the hour has one or two digits and the minute exactly
            // two.
            assertTrue("style " + style + " shows " + shown, shown.matches("\\d{1,2}:\\d{2}"));
            if (style >= 2) {
                // The size is a pixel dimension, not scaled by the density a second time.
                assertEquals(clock.getResources().getDimensionPixelSize(R.dimen._15sdp),
                        ((TextView) clock).getTextSize(), 0f);
            }
        }
    }

    @Test
    public void clockListRowShowsTheClockOfItsPosition() {
        Activity activity = launch();
        ClockListAdapter adapter = new ClockListAdapter(activity, 4);
        for (int position = 0; position < 4; position++) {
            // A null convertView makes getView build a new row each time. Row p must show only
            // clock p, so adapter positions 0 to 3 map straight to styles 0 to 3.
            View row = adapter.getView(position, null, new LinearLayout(activity));
            assertOnlyClock(row.findViewById(R.id.linear_clocklist), position);
        }
        // A layout that showed a digital clock shows only the analog one once an analog style applies.
        LinearLayout row = adapter.getView(1, null, new LinearLayout(activity)).findViewById(R.id.linear_clocklist);
        // Style 4 is applied to a row that shows style 1, so the test checks that the digital
        // views it showed are hidden again.
        new ClockHelper().applyStyle(4, row, activity);
        assertOnlyClock(row, 4);
    }

    @Test
    public void tileThenApplySavesStyleAndTurnsSidebarClockOff() {
        // The test starts from style 2 with the sidebar clock on, so it can see Apply change both
        // values.
        prefs.setClockStyle(2);
        prefs.setSideClockEnabled(true);
        Activity activity = launch();
        // The tap shows style 3 at once, but the stored style stays 2 until Apply.
        activity.findViewById(R.id.rel_digi_blue).performClick();
        assertOnlyClock(activity.findViewById(R.id.linear_clock), 3);
        assertEquals(2, prefs.getClockStyle());
        // Apply stores 3, turns the sidebar clock flag off and finishes the activity.
        click(activity, "Apply");
        assertEquals(3, prefs.getClockStyle());
        assertFalse(prefs.isSidebarClockSelected());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swatchSavesAndShowsItsColourCancelAndBackRestoreLaunchColour() {
        // Style 2 makes DigitalClock01 the visible clock, and that view is the one checked for the
        // new colour below.
        prefs.setClockStyle(2);
        Activity activity = launch();
        GridView grid = openColors(activity, R.id.ll_show_popup);
        assertEquals(14, grid.getChildCount());
        for (int i = 0; i < 14; i++) {
            GradientDrawable swatch = (GradientDrawable)
                    grid.getChildAt(i).findViewById(R.id.iv_fontstyle).getBackground();
            assertEquals("swatch " + i, palette.getColor(activity, i),
                    swatch.getColor().getDefaultColor());
        }
        // The launch colour (white) is palette 0, so row 0 starts marked.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.img_fontsel).getVisibility());
        // A tap on swatch 3 saves its colour at once, moves the check mark from row 0 to row 3,
        // and recolours DigitalClock01 and txt_digital_mins7.
        grid.getChildAt(3).findViewById(R.id.iv_fontstyle).performClick();
        int picked = palette.getColor(activity, 3);
        assertEquals(picked, prefs.getClockColor());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.img_fontsel).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.img_fontsel).getVisibility());
        assertEquals(picked, ((TextView) activity.findViewById(R.id.DigitalClock01)).getCurrentTextColor());
        assertEquals(picked, ((TextView) activity.findViewById(R.id.txt_digital_mins7)).getCurrentTextColor());

        // Cancel stores -1 again. As an ARGB int, white 0xFFFFFFFF equals -1, so -1 is the launch
        // colour.
        click(activity, "Cancel");
        assertEquals(-1, prefs.getClockColor());
        assertTrue(activity.isFinishing());

        // A second launch checks that the back key undoes a swatch choice the same way Cancel
        // does.
        activity = launch();
        openColors(activity, R.id.ll_show_popup).getChildAt(5).findViewById(R.id.iv_fontstyle).performClick();
        assertEquals(palette.getColor(activity, 5), prefs.getClockColor());
        activity.onBackPressed();
        assertEquals(-1, prefs.getClockColor());
        assertTrue(activity.isFinishing());
    }
}
