/*
 * Robolectric tests for merciful_GetNotiService and NotificationCapture. Posting and removing a
 * notification must each send a "list" broadcast on ACTION, and destroying the service must clear
 * the notification-enabled flag that creating it sets. Broadcasts with the commands "clearnoti"
 * and "clearallnoti" must cancel one active notification or all of them. NotificationCapture must
 * turn one posted notification into exactly one AppInfo row.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_services;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import clock.settings.AppInfo;
import preferences.AppPreferences;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the notification listener service and NotificationCapture's rows. */
@RunWith(RobolectricTestRunner.class)
public class GetNotiServiceTest {
    /**
     * One action string serves both ways: it matches the broadcasts the service sends, and it
     * carries the commands sent to the service.
     */
    private static final String ACTION = "com.noti.NOTIFICATION_LISTENER_SERVICE";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * assertRow expects the ticker as the row label and the content text as the row title.
     */
    private Notification notification() {
        return new Notification.Builder(app, "c").setSmallIcon(R.drawable.ic_play)
                .setTicker("ticker").setContentText("body").build();
    }

    /**
     * The notification is posted under this app's package with id 1, a null tag, the current uid,
     * pid and user, and post time 0, so the row's package name is the app's own.
     */
    private StatusBarNotification post(Notification notification) {
        return new StatusBarNotification(app.getPackageName(), app.getPackageName(), 1, null,
                Process.myUid(), Process.myPid(), 0, notification, Process.myUserHandle(), 0);
    }

    @Test
    public void postedAndRemovedNotificationsBroadcastListAndFlagFollowsLifecycle() {
        ServiceController<merciful_GetNotiService> controller = Robolectric.buildService(merciful_GetNotiService.class).create();
        // Creating the service alone already turns the notification flag on.
        assertTrue(new AppPreferences(app).isNotiEnabled());
        StatusBarNotification sbn = post(notification());
        controller.get().onNotificationPosted(sbn);
        controller.get().onNotificationRemoved(sbn);
        // Every recorded broadcast must be a "list" command, one for the post and one for the
        // removal, which makes 2.
        int lists = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            assertEquals(ACTION, intent.getAction());
            assertEquals("list", intent.getStringExtra("command"));
            lists++;
        }
        assertEquals(2, lists);
        controller.destroy();
        assertFalse(new AppPreferences(app).isNotiEnabled());
    }

    @Test
    public void clearCommandsCancelNotifications() {
        merciful_GetNotiService service = Robolectric.buildService(merciful_GetNotiService.class).create().get();
        // Only the first notification's key is kept. Clearing that key leaves 2 of the 3, and
        // clearing all leaves 0.
        String key = shadowOf(service).addActiveNotification("a.b", 1, notification());
        shadowOf(service).addActiveNotification("a.b", 2, notification());
        shadowOf(service).addActiveNotification("a.b", 3, notification());
        command(new Intent(ACTION).putExtra("command", "clearnoti").putExtra("idNotyRemove", key));
        assertEquals(2, service.getActiveNotifications().length);
        command(new Intent(ACTION).putExtra("command", "clearallnoti"));
        assertEquals(0, service.getActiveNotifications().length);
    }

    private void command(Intent intent) {
        // sendBroadcast delivers on the main looper, so idle() runs the service's receiver before
        // the counts are checked.
        app.sendBroadcast(intent);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void captureMakesOneRowWithSmallOrLargeIcon() {
        ArrayList<AppInfo> rows = new ArrayList<>();
        new NotificationCapture().processNotification(app, post(notification()), rows);
        assertEquals(1, rows.size());
        assertRow(rows.get(0));
        // With no large icon, the row still gets non-empty icon bytes.
        assertTrue(rows.get(0).getIcon().length > 0);

        Notification large = notification();
        // With an 8 x 8 large icon, the row icon must equal the PNG bytes of that bitmap
        // compressed at quality 100. The large icon is therefore the one used, encoded this way.
        large.largeIcon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        rows.clear();
        new NotificationCapture().processNotification(app, post(large), rows);
        assertEquals(1, rows.size());
        assertRow(rows.get(0));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        large.largeIcon.compress(Bitmap.CompressFormat.PNG, 100, png);
        assertArrayEquals(png.toByteArray(), rows.get(0).getIcon());
    }

    private void assertRow(AppInfo row) {
        assertEquals("ticker", row.getLabel());
        assertEquals("body", row.getTitle());
        assertEquals(app.getPackageName(), row.getPackageName());
    }
}
