/*
 * Robolectric tests for the merciful_CustomizeClocks settings screen. They check the on/off
 * toggles and their saved values, the notification and music toggles, which depend on the listener
 * service running, and the charge mode and brightness panels. Toggle state is read back through
 * the background drawable's source resource id, and any screen a click opens is read from the next
 * started activity intent. Preferences persist across start() calls within a test, so a second
 * screen shows the values saved by the first.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_services.merciful_GetNotiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import preferences.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings screen (job 8): toggles, the listener-service gate, the charge and brightness panels. */
@RunWith(RobolectricTestRunner.class)
public class CustomizeClocksTest {

    /**
     * Written as the raw action string that the listener settings intent uses.
     */
    private static final String LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    private Context context;
    private AppPreferences prefs;

    @Before
    public void setUp() {
        // Each test gets a fresh application, so toggles start from their stored defaults, which
        // are all false.
        context = RuntimeEnvironment.getApplication();
        prefs = new AppPreferences(context);
    }

    private static Activity start() {
        return Robolectric.buildActivity(merciful_CustomizeClocks.class).setup().get();
    }

    /**
     * The resource id the view's background was created from, which tells toggle_on from
     * toggle_off.
     */
    private static int look(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Removes and returns the action of the next started intent; it returns null when no activity
     * has been started.
     */
    private static String nextAction(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getAction();
    }

    /**
     * The third click in each round leaves that toggle on, so the fresh screen at the end must
     * draw all six as toggle_on.
     */
    @Test
    public void eachToggleFlipsItsStoredValueAndLook() {
        int[] ids = {R.id.btn_single_tap, R.id.btn_double_tap, R.id.btn_filing, R.id.btn_battery,
                R.id.btn_batterymod, R.id.btn_locked};
        BooleanSupplier[] flags = {prefs::isSingleTapEnabled, prefs::isDoubleTapEnabled, prefs::isFlingEnabled,
                prefs::isBatteryEnabled, prefs::isBatteryModEnabled, prefs::isLockedEnabled};
        Activity a = start();
        for (int i = 0; i < ids.length; i++) {
            assertEquals(R.drawable.toggle_off, look(a, ids[i]));
            a.findViewById(ids[i]).performClick();
            assertTrue(flags[i].getAsBoolean());
            assertEquals(R.drawable.toggle_on, look(a, ids[i]));
            a.findViewById(ids[i]).performClick();
            assertFalse(flags[i].getAsBoolean());
            assertEquals(R.drawable.toggle_off, look(a, ids[i]));
            a.findViewById(ids[i]).performClick();
        }
        // A new screen draws the stored values.
        Activity again = start();
        for (int id : ids) {
            assertEquals(R.drawable.toggle_on, look(again, id));
        }
    }

    /**
     * With no listener service listed as running, the screen clears both stored flags when it
     * opens. Each click then opens the listener settings and leaves the flags off.
     */
    @Test
    public void notificationAndMusicTogglesOpenListenerSettingsWhileTheServiceIsNotRunning() {
        prefs.setNotiEnabled(true);
        prefs.setMusicControlEnabled(true);
        Activity a = start();
        assertFalse(prefs.isNotiEnabled());
        assertFalse(prefs.isMusicControlEnabled());

        a.findViewById(R.id.btn_noti).performClick();
        assertEquals(LISTENER_SETTINGS, nextAction(a));
        a.findViewById(R.id.btn_music_controll).performClick();
        assertEquals(LISTENER_SETTINGS, nextAction(a));
        assertFalse(prefs.isNotiEnabled());
        assertFalse(prefs.isMusicControlEnabled());
    }

    /**
     * When the service is in the running list, the same clicks turn both flags and looks on, and
     * no activity is started.
     */
    @Test
    public void notificationAndMusicTogglesFlipWhileTheServiceRuns() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, merciful_GetNotiService.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        Activity a = start();

        a.findViewById(R.id.btn_noti).performClick();
        a.findViewById(R.id.btn_music_controll).performClick();
        assertTrue(prefs.isNotiEnabled());
        assertTrue(prefs.isMusicControlEnabled());
        assertEquals(R.drawable.toggle_on, look(a, R.id.btn_noti));
        assertEquals(R.drawable.toggle_on, look(a, R.id.btn_music_controll));
        assertNull(nextAction(a));
    }

    /**
     * rel_charg_cont and btn_charg_opt both open the panel. A tapped row is saved only by OK, and
     * Cancel closes the panel and keeps the earlier mode, here 3.
     */
    @Test
    public void chargePanelOkSavesTheTappedModeAndCancelDoesNot() {
        Activity a = start();
        View panel = a.findViewById(R.id.rel_charg_opt);
        a.findViewById(R.id.rel_charg_cont).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        a.findViewById(R.id.rel_charge3).performClick();
        a.findViewById(R.id.btn_charg_ok).performClick();
        assertEquals(3, prefs.getChargeMode());
        assertEquals(View.GONE, panel.getVisibility());

        a.findViewById(R.id.btn_charg_opt).performClick();
        a.findViewById(R.id.rel_charge2).performClick();
        a.findViewById(R.id.btn_charg_cancel).performClick();
        assertEquals(3, prefs.getChargeMode());
        assertEquals(View.GONE, panel.getVisibility());

        // OK without a tap saves the ticked (stored) row, after a cancel and on a new screen.
        a.findViewById(R.id.btn_charg_opt).performClick();
        a.findViewById(R.id.btn_charg_ok).performClick();
        assertEquals(3, prefs.getChargeMode());
        Activity again = start();
        again.findViewById(R.id.btn_charg_opt).performClick();
        again.findViewById(R.id.btn_charg_ok).performClick();
        assertEquals(3, prefs.getChargeMode());
    }

    /**
     * With WRITE_SETTINGS denied, opening the panel launches the system's manage-write-settings
     * screen instead, and the panel stays hidden.
     */
    @Test
    public void brightnessPanelAsksForWritePermissionWithoutIt() {
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        Activity a = start();
        a.findViewById(R.id.rel_bright_cont).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextAction(a));
        assertEquals(View.GONE, a.findViewById(R.id.rel_brightness).getVisibility());
    }

    /**
     * The percent is the brightness out of 255 scaled to 100 and truncated. 240 gives 94, 20 gives
     * 7, and 128 gives 50.
     */
    @Test
    public void brightnessPanelOkSavesThePercentWithWritePermission() {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 240);
        Activity a = start();
        a.findViewById(R.id.btn_brightness).performClick();
        View panel = a.findViewById(R.id.rel_brightness);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // OK without moving the slider saves the percent shown.
        assertEquals("94 %", ((TextView) a.findViewById(R.id.txtPercentage)).getText().toString());
        a.findViewById(R.id.btn_upd_dok).performClick();
        // AppPreferences has a setter for this key but no getter, so the test reads the file
        // directly and uses -1 to mean nothing was saved.
        assertEquals(94, context.getSharedPreferences("GLANCE_PLUS", Context.MODE_PRIVATE).getInt("BRIGHTNESS", -1));
        a.findViewById(R.id.btn_brightness).performClick();
        SeekBar bar = a.findViewById(R.id.seekBar);
        bar.setProgress(5);
        // Values up to 20 are held at 20 of 255.
        assertEquals("7 %", ((TextView) a.findViewById(R.id.txtPercentage)).getText().toString());
        bar.setProgress(128);
        a.findViewById(R.id.btn_upd_dok).performClick();
        assertEquals(50, context.getSharedPreferences("GLANCE_PLUS", Context.MODE_PRIVATE).getInt("BRIGHTNESS", -1));
        assertEquals(View.GONE, panel.getVisibility());
    }
}
