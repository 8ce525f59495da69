/*
 * Robolectric tests for merciful_ChargingReceiver and merciful_CallReceiver, driven by real
 * broadcasts through send. Power connect and disconnect must set or clear the charging flag and
 * close a shown lock screen only in the matching charge mode. Phone-state and outgoing-call
 * broadcasts must set the calling flag and clear it when the phone returns to idle.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities.merciful_OnLockActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import preferences.AppPreferences;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: merciful_ChargingReceiver (charging flag, lock screen per mode) and merciful_CallReceiver. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private Context context;
    private AppPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = new AppPreferences(context);
        // Every lock activity in these tests is built with the same stored clock style, 2.
        prefs.setClockStyle(2);
        // The static instance is cleared so the only lock activity referenced is the one
        // shownLockScreen builds in this test.
        merciful_OnLockActivity.instance = null;
    }

    private void send(Intent intent) {
        context.sendBroadcast(intent);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The lock activity is built and resumed first, and then the lock-screen-shown flag is set,
     * matching what merciful_OverlayService stores when it opens the screen.
     */
    private Activity shownLockScreen() {
        Activity lock = Robolectric.buildActivity(merciful_OnLockActivity.class).setup().get();
        prefs.setLockScreenShown(true);
        return lock;
    }

    private void phone(String state) {
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    @Test
    public void powerConnectedSetsChargingAndClosesLockScreenInMode3Only() {
        // From target 26 on, a phone sends the power broadcasts to no manifest receiver.
        assertEquals(25, context.getApplicationInfo().targetSdkVersion);
        Activity lock = shownLockScreen();
        // In mode 2, connecting power sets the charging flag but leaves the lock screen open. In
        // mode 3, it finishes the lock screen and clears its shown flag.
        prefs.setChargeMode(2);
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertTrue(prefs.isCharging());
        assertFalse(lock.isFinishing());
        prefs.setChargeMode(3);
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertTrue(lock.isFinishing());
        assertFalse(prefs.isLockScreenShown());
    }

    @Test
    public void powerDisconnectedClearsChargingAndClosesLockScreenInMode2Only() {
        prefs.setCharging(true);
        Activity lock = shownLockScreen();
        // Disconnecting power mirrors this: mode 3 only clears the flag, and mode 2 also closes
        // the lock screen.
        prefs.setChargeMode(3);
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertFalse(prefs.isCharging());
        assertFalse(lock.isFinishing());
        prefs.setChargeMode(2);
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void ringingSetsCallFlagAndMissedOrEndedCallClearsIt() {
        // The first IDLE makes the receiver start from idle. Ringing then IDLE, a missed call,
        // clears the flag. Ringing then OFFHOOK, an answered call, keeps it set until IDLE.
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(prefs.isCalling());
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(prefs.isCalling());
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(prefs.isCalling());
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(prefs.isCalling());
    }

    @Test
    public void outgoingCallSetsCallFlagAndEndingClearsIt() {
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        // The outgoing-call broadcast comes before OFFHOOK, and together they set the calling
        // flag. The number itself is not checked.
        send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5551234"));
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(prefs.isCalling());
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(prefs.isCalling());
    }
}
