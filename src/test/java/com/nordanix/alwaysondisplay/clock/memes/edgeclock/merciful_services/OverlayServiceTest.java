/*
 * Robolectric tests for merciful_OverlayService and the boot receiver. setUp starts the service
 * with a sticky battery level of 80 percent. Each check sends SCREEN_OFF and sees whether
 * merciful_OnLockActivity starts two seconds later, depending on charge mode, the charging flag,
 * the call flag, battery mode and battery level. A separate test checks that BOOT_COMPLETED starts
 * the service only once it is stored as enabled.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_services;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities.merciful_OnLockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import preferences.AppPreferences;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Always-on display (job 10): screen-off rules of merciful_OverlayService, and the reboot receiver. */
@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {

    private Application app;
    private AppPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new AppPreferences(app);
        // The sticky battery broadcast makes a level available to the service. 80 is above the 30
        // percent cut-off tested below.
        battery(80);
        // The service registers its screen receiver in an AsyncTask: run it at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The service is created and started with flags 0 and start id 1. The looper is then idled
        // so work posted at start runs before any test.
        Robolectric.buildService(merciful_OverlayService.class).create().startCommand(0, 1);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The scale is 100, so level is a percentage. For example, 30 means 30 / 100.
     */
    private void battery(int level) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /**
     * Each call idles two seconds, the delay the first test pins down. getNextStartedActivity
     * consumes the intent it returns, so later calls see only new starts.
     */
    private boolean screenOffOpensLockScreen() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent started = shadowOf(app).getNextStartedActivity();
        return started != null
                && started.getComponent().equals(new ComponentName(app, merciful_OnLockActivity.class));
    }

    @Test
    public void screenOffOpensLockScreenAfterTwoSecondsInLockMode1() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Nothing has started at 1999 ms, and the lock screen starts 1 ms later, so the delay is
        // exactly 2000 ms. The start also sets the lock-screen-shown flag.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(merciful_OnLockActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(prefs.isLockScreenShown());
    }

    @Test
    public void lockModes2And3FollowTheChargingFlag() {
        // In mode 2 the lock screen opens only while charging, and in mode 3 only while not
        // charging.
        prefs.setChargeMode(2);
        assertFalse(screenOffOpensLockScreen());
        prefs.setCharging(true);
        assertTrue(screenOffOpensLockScreen());
        prefs.setChargeMode(3);
        assertFalse(screenOffOpensLockScreen());
        prefs.setCharging(false);
        assertTrue(screenOffOpensLockScreen());
    }

    @Test
    public void noLockScreenDuringCallOrAt30PercentWithBatteryMode() {
        // An active call blocks the lock screen. With battery mode on, 30 percent blocks it and 31
        // allows it. With battery mode off, 30 percent allows it.
        prefs.setCallActive(true);
        assertFalse(screenOffOpensLockScreen());
        prefs.setCallActive(false);
        prefs.setBatteryModEnabled(true);
        battery(30);
        assertFalse(screenOffOpensLockScreen());
        battery(31);
        assertTrue(screenOffOpensLockScreen());
        prefs.setBatteryModEnabled(false);
        battery(30);
        assertTrue(screenOffOpensLockScreen());
    }

    @Test
    public void rebootReceiverStartsServiceOnlyWhenItWasOn() {
        // Before the service is stored as enabled, boot starts nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        prefs.setServiceEnabled(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
        assertEquals(merciful_OverlayService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
