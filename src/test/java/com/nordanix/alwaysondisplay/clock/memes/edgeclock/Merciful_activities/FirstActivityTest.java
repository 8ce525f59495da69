/*
 * Robolectric tests for merciful_FirstActivity, the main screen. They check that it restarts the
 * overlay service and that its toggle stops and starts that service. They also check which
 * clock-type tile is marked as chosen, that the main controls fit in the window, and which screen
 * each button opens. Preferences written before setup, or before a pause and resume, decide the
 * marked tile, so the screen reads them again when it resumes.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_new_style.merciful_AnalogClockActivity;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_new_style.merciful_DigitalClocksActivity;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_new_style.merciful_SidebarClockActivity;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_services.merciful_OverlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import preferences.AppPreferences;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the main screen runs the overlay service, marks the chosen clock type and opens each screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The Robolectric shadow records service starts and stops in order, for the
     * getNextStoppedService and getNextStartedService checks.
     */
    private final ShadowApplication app = shadowOf((Application) context);
    private final AppPreferences prefs = new AppPreferences(context);

    /**
     * Compares class names, because the recorded intents carry only a component name.
     */
    private static void assertOverlay(String name) {
        assertEquals(merciful_OverlayService.class.getName(), name);
    }

    private static void assertToggle(View toggle, int drawable) {
        assertEquals(drawable, shadowOf(toggle.getBackground()).getCreatedFromResId());
    }

    /**
     * For the chosen type, the plain tile is hidden and its "_sel" tile is shown; the other two
     * plain tiles stay visible and their "_sel" tiles stay hidden.
     */
    private static void assertTile(merciful_FirstActivity a, int plain, int selected) {
        for (int id : new int[]{R.id.ll_digi, R.id.ll_analog, R.id.ll_edge}) {
            assertEquals(id == plain ? View.GONE : View.VISIBLE, a.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.ll_digi_sel, R.id.ll_analog_sel, R.id.ll_edge_sel}) {
            assertEquals(id == selected ? View.VISIBLE : View.GONE, a.findViewById(id).getVisibility());
        }
    }

    private static void assertOpened(merciful_FirstActivity a, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * On creation the screen first stops and then starts the overlay service and marks the service
     * as on. The first toggle click only stops it, and the second click starts it again.
     */
    @Test
    public void startsOverlayServiceAndToggleStopsThenRestartsIt() {
        merciful_FirstActivity a = Robolectric.buildActivity(merciful_FirstActivity.class).setup().get();
        assertOverlay(app.getNextStoppedService().getComponent().getClassName());
        assertOverlay(app.getNextStartedService().getComponent().getClassName());
        assertTrue(prefs.isServiceEnabled());

        View toggle = a.findViewById(R.id.btn_Firstservice);
        toggle.performClick();
        assertOverlay(app.getNextStoppedService().getComponent().getClassName());
        assertNull(app.getNextStartedService());
        assertFalse(prefs.isServiceEnabled());
        assertToggle(toggle, R.drawable.toggle_off);

        toggle.performClick();
        assertOverlay(app.getNextStartedService().getComponent().getClassName());
        assertTrue(prefs.isServiceEnabled());
        assertToggle(toggle, R.drawable.toggle_on);
    }

    /**
     * The banner holds a single child. The seven views counted are the three text buttons, the
     * preview, two plain tiles and one selected tile. Each one must have a height and end within
     * the window's height.
     */
    @Test
    public void emptyBannerLeavesRoomForPreviewTilesAndButtons() {
        merciful_FirstActivity a = Robolectric.buildActivity(merciful_FirstActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.banner_container)).getChildCount());
        View window = a.getWindow().getDecorView();
        ArrayList<View> shown = new ArrayList<>();
        for (String text : new String[]{"Fonts", "Settings", "Memo"}) {
            window.findViewsWithText(shown, text, View.FIND_VIEWS_WITH_TEXT);
        }
        shown.add(a.findViewById(R.id.iv_preview));
        for (int id : new int[]{R.id.ll_digi, R.id.ll_digi_sel, R.id.ll_analog, R.id.ll_analog_sel,
                R.id.ll_edge, R.id.ll_edge_sel}) {
            if (a.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.add(a.findViewById(id));
            }
        }
        // Seven also means findViewsWithText matched exactly one view for each label.
        assertEquals(7, shown.size());
        int[] at = new int[2];
        for (View v : shown) {
            v.getLocationInWindow(at);
            assertTrue(v.getHeight() > 0 && at[1] + v.getHeight() <= window.getHeight());
        }
    }

    /**
     * The sidebar flag takes priority over clock style 5 (analog). With the flag cleared, style 5
     * marks analog and style 3 marks digital. pause().resume() is what makes the screen read the
     * stored values again.
     */
    @Test
    public void tilesMarkSidebarOverDigitalOverAnalog() {
        prefs.setSideClockEnabled(true);
        prefs.setClockStyle(5);
        ActivityController<merciful_FirstActivity> controller =
                Robolectric.buildActivity(merciful_FirstActivity.class).setup();
        assertTile(controller.get(), R.id.ll_edge, R.id.ll_edge_sel);

        prefs.setSideClockEnabled(false);
        controller.pause().resume();
        assertTile(controller.get(), R.id.ll_analog, R.id.ll_analog_sel);

        prefs.setClockStyle(3);
        controller.pause().resume();
        assertTile(controller.get(), R.id.ll_digi, R.id.ll_digi_sel);
    }

    /**
     * The methods are called directly with a null view and open the screens listed. The guide icon
     * turns the show-guide flag back on, opens the guide and finishes the main screen, which no
     * other button here does.
     */
    @Test
    public void buttonsOpenTheirScreensAndGuideIconReArmsGuide() {
        merciful_FirstActivity a = Robolectric.buildActivity(merciful_FirstActivity.class).setup().get();
        a.findViewById(R.id.iv_preview).performClick();
        assertOpened(a, merciful_OnLockActivity.class);
        a.findViewById(R.id.ll_digi).performClick();
        assertOpened(a, merciful_DigitalClocksActivity.class);
        a.findViewById(R.id.ll_analog).performClick();
        assertOpened(a, merciful_AnalogClockActivity.class);
        a.findViewById(R.id.ll_edge).performClick();
        assertOpened(a, merciful_SidebarClockActivity.class);
        a.CustomizeClocks(null);
        assertOpened(a, merciful_TextFontsActivity.class);
        a.CustomizeSetting(null);
        assertOpened(a, merciful_CustomizeClocks.class);
        a.MemoText(null);
        assertOpened(a, merciful_MemoActivity.class);
        assertFalse(a.isFinishing());

        prefs.setShowGuide(false);
        a.findViewById(R.id.iv_guide).performClick();
        assertOpened(a, merciful_GuideActivity.class);
        assertTrue(prefs.shouldShowGuide());
        assertTrue(a.isFinishing());
    }
}
