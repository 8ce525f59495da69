/*
 * Robolectric tests for the notification-access button, which appears both on
 * merciful_PermissionActivity and on the first page of the guide. While the shadow ActivityManager
 * lists no running merciful_GetNotiService, the button opens the notification-listener settings.
 * After runListener makes the service appear and the activity passes through pause and resume, the
 * button shows the granted label. The permission activity then also opens merciful_FirstActivity
 * and finishes.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_services.merciful_GetNotiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: notification access on merciful_PermissionActivity and on the guide's first page. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * The label the button shows once access is detected.
     */
    private static final String GRANTED = "Noti Permission Granted";

    /** Without the listener running, the button opens the listener settings. */
    private static Button assertButtonOpensSettings(Activity activity) {
        Button button = activity.findViewById(R.id.btn_Notifi);
        // The granted label must be absent before the service is running.
        assertNotEquals(GRANTED, button.getText().toString());
        button.performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
        return button;
    }

    private static void runListener(Activity activity) {
        // A RunningServiceInfo whose component is merciful_GetNotiService is the only entry the
        // shadow ActivityManager will report as running.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(activity, merciful_GetNotiService.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
    }

    @Test
    public void activityOpensSettingsThenMovesOnToMainOnceServiceRuns() {
        ActivityController<merciful_PermissionActivity> controller =
                Robolectric.buildActivity(merciful_PermissionActivity.class).setup();
        merciful_PermissionActivity activity = controller.get();
        Button button = assertButtonOpensSettings(activity);
        assertFalse(activity.isFinishing());

        runListener(activity);
        // Pausing and resuming makes the activity check the running services again. The settings
        // intent was already popped, so the next intent is the main screen.
        controller.pause().resume();
        assertEquals(GRANTED, button.getText().toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(merciful_FirstActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guideFirstPageOpensSettingsThenShowsGrantedOnceServiceRuns() {
        ActivityController<merciful_GuideActivity> controller =
                Robolectric.buildActivity(merciful_GuideActivity.class).setup();
        Button button = assertButtonOpensSettings(controller.get());

        runListener(controller.get());
        // The guide page also updates its label on resume, but unlike the permission activity it
        // is not asserted to move on.
        controller.pause().resume();
        assertEquals(GRANTED, button.getText().toString());
    }
}
