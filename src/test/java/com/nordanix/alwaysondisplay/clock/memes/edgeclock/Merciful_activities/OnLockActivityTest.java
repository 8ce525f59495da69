/*
 * Robolectric tests for the lock-screen activity. It hosts one fragment tagged "overlay": a
 * ClockFragmentFactory by default, or a SideBarClockFragment when the side clock preference is on.
 * The helpers build MotionEvents and send them straight to that fragment's root view, so gestures
 * can be checked for whether they finish the activity. Whether a fling, single tap or double tap
 * dismisses depends on preferences written before or during each test, including by the separate
 * customise screen. Key handling is checked through dispatchKeyEvent: back is consumed without
 * closing, and volume down closes.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import preferences.AppPreferences;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lock screen (job 11) and its sidebar clock (issue 6): fragment choice, keys, dismiss gestures. */
@RunWith(RobolectricTestRunner.class)
public class OnLockActivityTest {

    /**
     * Application context shared by the setup and the battery broadcast.
     */
    private Context context;
    /**
     * Preferences written before launch to choose what the lock screen shows and which gestures
     * dismiss it.
     */
    private AppPreferences prefs;

    @Before
    public void setUp() {
        // Style 2 is set before every launch. The static instance fields are cleared because
        // statics outlive a single test, and a stale activity or fragment from an earlier test
        // would otherwise remain referenced.
        context = RuntimeEnvironment.getApplication();
        prefs = new AppPreferences(context);
        prefs.setClockStyle(2);
        merciful_OnLockActivity.instance = null;
        ClockFragmentFactory.instance = null;
    }

    private static Activity lock() {
        return Robolectric.buildActivity(merciful_OnLockActivity.class).setup().get();
    }

    /**
     * The displayed fragment is looked up by its "overlay" tag in the framework (not AndroidX)
     * fragment manager.
     */
    private static Fragment shown(Activity a) {
        return a.getFragmentManager().findFragmentByTag("overlay");
    }

    /**
     * Builds an event at x = 100 and the given y, with separate down and event times so one
     * gesture's events share a down time. The event is recycled after dispatch.
     */
    private static void touch(Activity a, int action, long down, long at, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, 100, y, 0);
        shown(a).getView().dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A tap is a down and an up at the same point, 50 ms apart.
     */
    private static void tap(Activity a, long t) {
        touch(a, MotionEvent.ACTION_DOWN, t, t, 100);
        touch(a, MotionEvent.ACTION_UP, t, t + 50, 100);
    }

    /**
     * Moves from y 100 to 400 in 30 ms, 300 px at 10 px/ms, so the gesture is a fast downward
     * fling rather than a drag.
     */
    private static void fling(Activity a) {
        long t = SystemClock.uptimeMillis();
        touch(a, MotionEvent.ACTION_DOWN, t, t, 100);
        touch(a, MotionEvent.ACTION_MOVE, t, t + 10, 200);
        touch(a, MotionEvent.ACTION_MOVE, t, t + 20, 300);
        touch(a, MotionEvent.ACTION_UP, t, t + 30, 400);
    }

    private static void singleTap(Activity a) {
        tap(a, SystemClock.uptimeMillis());
        // Advances the main looper 500 ms so that delayed tap handling posted by the gesture runs
        // before the test checks the result.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void doubleTap(Activity a) {
        long t = SystemClock.uptimeMillis();
        tap(a, t);
        // The second tap starts 150 ms after the first, close enough for the two to count as a
        // double tap.
        tap(a, t + 150);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void showsClockFragmentByDefaultAndSidebarClockWhenChosen() {
        assertTrue(shown(lock()) instanceof ClockFragmentFactory);
        prefs.setSideClockEnabled(true);
        Activity a = lock();
        assertTrue(shown(a) instanceof SideBarClockFragment);
        // With no side position set, the side clock sits on the left.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_left).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_right).getVisibility());
    }

    @Test
    public void volumeDownClosesAndOtherKeysAreConsumed() {
        Activity a = lock();
        // Back is consumed (true is returned) but does not close the lock screen.
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void flingDismissesOnceTheSettingsScreenTurnsItOn() {
        Activity a = lock();
        fling(a);
        assertFalse(a.isFinishing());
        // Pressing btn_filing on the customise screen turns fling dismissal on through the shared
        // preferences. The already open lock screen picks up the change on the next fling.
        Robolectric.buildActivity(merciful_CustomizeClocks.class).setup().get()
                .findViewById(R.id.btn_filing).performClick();
        fling(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void tapsDismissOnlyWhenTheirSettingIsOn() {
        Activity a = lock();
        singleTap(a);
        doubleTap(a);
        // With neither tap setting on, neither gesture dismisses.
        assertFalse(a.isFinishing());
        prefs.setSingleTapEnabled(true);
        singleTap(a);
        assertTrue(a.isFinishing());

        prefs.setSingleTapEnabled(false);
        prefs.setDoubleTapEnabled(true);
        // A new lock screen is needed because the previous one finished on the single tap.
        a = lock();
        doubleTap(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void sidebarClockShowsOnChosenSideInChosenColourAndClosesOnGesture() {
        prefs.setSideClockEnabled(true);
        // Position 1 puts the side clock on the right.
        prefs.setSidePosition(1);
        prefs.setClockColor(Color.RED);
        prefs.setDoubleTapEnabled(true);
        Activity a = lock();
        assertEquals(View.GONE, a.findViewById(R.id.ll_left).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_right).getVisibility());
        assertEquals(Color.RED, ((TextView) a.findViewById(R.id.DigitalClockr)).getCurrentTextColor());

        // A battery-changed broadcast with level 42 is sent, and the looper is idled so the
        // receiver runs and the label reads "42%".
        context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));
        shadowOf(getMainLooper()).idle();
        assertEquals("42%", ((TextView) a.findViewById(R.id.txt_battery)).getText().toString());

        doubleTap(a);
        assertTrue(a.isFinishing());
    }
}
