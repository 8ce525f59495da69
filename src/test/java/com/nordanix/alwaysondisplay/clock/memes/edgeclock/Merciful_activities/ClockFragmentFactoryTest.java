/*
 * Robolectric tests that start merciful_OnLockActivity afresh for each case, with settings written
 * first, because the lock screen reads them only while it is being created. They check the clock
 * style and date, the memo text and its size cap, battery text and closing on low battery, media
 * key broadcasts from the music buttons, and the notification list with its detail view. setUp
 * clears the static instance fields before each test so that nothing from an earlier activity or
 * service carries over. Broadcasts and AsyncTask work are flushed by idling the main looper.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_services.merciful_GetNotiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import preferences.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Job 12: the lock screen's clock fragment (clock, date, memo, battery, music keys, notifications). */
@RunWith(RobolectricTestRunner.class)
public class ClockFragmentFactoryTest {
    /**
     * A Robolectric application, built anew for each test, so the preference file starts empty.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);

    /**
     * The static instances point at activities and services from earlier runs; nulling them makes
     * each start build new ones. The enabled flag is set to true so the notification service
     * counts as on.
     */
    @Before
    public void setUp() {
        ClockFragmentFactory.instance = null;
        merciful_OnLockActivity.instance = null;
        merciful_GetNotiService.instance = null;
        merciful_GetNotiService.enabled = true;
        // Clock style 2 is the baseline that tests which do not care about style run with.
        prefs.setClockStyle(2);
    }

    /**
     * setup() drives the activity through create, start and resume, so the fragment's views are
     * ready when this returns.
     */
    private Activity start() {
        return Robolectric.buildActivity(merciful_OnLockActivity.class).setup().get();
    }

    private TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    /**
     * Style 3 shows digitalClock_show2 over the iv_digi_back image and hides DigitalClock01. Style
     * 2 shows DigitalClock01 with no background image.
     */
    @Test
    public void showsChosenClockStyleAndDate() {
        prefs.setClockStyle(3);
        Activity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.digitalClock_show2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.DigitalClock01).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_digi_back).getVisibility());
        // The expected text is the short weekday, a comma, then the day and full month name, for
        // example "Mon,05 March".
        String date = new SimpleDateFormat("EE").format(new Date()) + "," + new SimpleDateFormat("dd MMMM").format(new Date());
        assertEquals(date, text(activity, R.id.tv_date).getText().toString());

        prefs.setClockStyle(2);
        activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.DigitalClock01).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_digi_back).getVisibility());
    }

    /**
     * A stored size of 85 is shown at 70 sp, 40 is kept as 40 sp, and turning the memo off leaves
     * the text empty even though text is still saved.
     */
    @Test
    public void memoShownWithSizeCappedAt70AndEmptyWhenOff() {
        prefs.setMemoEnabled(true);
        prefs.setMemoText("buy milk");
        prefs.setMemoSize(85);
        TextView memo = text(start(), R.id.txt_memo);
        assertEquals("buy milk", memo.getText().toString());
        // getTextSize returns pixels, so the expected sp value is converted the same way before
        // comparing, within 0.01.
        assertEquals(sp(70), memo.getTextSize(), 0.01f);
        prefs.setMemoSize(40);
        assertEquals(sp(40), text(start(), R.id.txt_memo).getTextSize(), 0.01f);
        prefs.setMemoEnabled(false);
        assertEquals("", text(start(), R.id.txt_memo).getText().toString());
    }

    /**
     * Converts sp to pixels with the test display's metrics, which is the unit a TextView reports
     * its size in.
     */
    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, app.getResources().getDisplayMetrics());
    }

    /**
     * With battery mode on, a level of 55 is shown and the screen stays open; 29 is shown and
     * finishes the activity.
     */
    @Test
    public void batteryShowsLevelAndLowLevelClosesWithBatteryModeOn() {
        prefs.setBatteryModEnabled(true);
        Activity activity = start();
        battery(55);
        assertEquals("55%", text(activity, R.id.txt_battery).getText().toString());
        assertFalse(activity.isFinishing());
        battery(29);
        assertEquals("29%", text(activity, R.id.txt_battery).getText().toString());
        assertTrue(activity.isFinishing());
    }

    /**
     * "level" is the value of BatteryManager.EXTRA_LEVEL. Idling the main looper delivers the
     * broadcast to the registered receivers before the asserts run.
     */
    private void battery(int level) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * When no music is playing, previous and forward send nothing, and play sends
     * KEYCODE_MEDIA_PLAY (126). Once music is playing, play sends PAUSE (127), previous sends 88
     * and forward sends 87. Each key appears twice because it is sent as a down and then an up.
     */
    @Test
    public void musicKeysSendMediaButtonsOnlySkipWhileMusicPlays() {
        Activity activity = start();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setIsMusicActive(false);
        activity.findViewById(R.id.btn_previous).performClick();
        activity.findViewById(R.id.btn_farward).performClick();
        assertEquals(Collections.emptyList(), mediaKeys());
        activity.findViewById(R.id.btn_play).performClick();
        shadowOf(audio).setIsMusicActive(true);
        activity.findViewById(R.id.btn_play).performClick();
        activity.findViewById(R.id.btn_previous).performClick();
        activity.findViewById(R.id.btn_farward).performClick();
        assertEquals(Arrays.asList(126, 126, 127, 127, 88, 88, 87, 87), mediaKeys());
    }

    /**
     * Reads every media-button broadcast in order and checks that the events alternate down, up,
     * down, up. It returns one key code per event, so a full press adds two entries.
     */
    private List<Integer> mediaKeys() {
        List<Integer> keys = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                assertEquals(keys.size() % 2 == 0 ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, event.getAction());
                keys.add(event.getKeyCode());
            }
        }
        return keys;
    }

    /**
     * Two notifications from this app with ids 1 and 2 are posted to the service's shadow. The
     * ActivityManager is set to report the listener as running, and the notification flag is
     * turned on so the list is loaded.
     */
    @Test
    public void listsPostedNotificationsAndTapShowsIconTitleAndText() {
        merciful_GetNotiService service = Robolectric.buildService(merciful_GetNotiService.class).create().get();
        for (int i = 1; i <= 2; i++) {
            Notification notification = new Notification.Builder(app, "c").setSmallIcon(R.drawable.ic_play)
                    .setTicker("ticker " + i).setContentText("body " + i).build();
            shadowOf(service).addActiveNotification(app.getPackageName(), i, notification);
        }
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, merciful_GetNotiService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        prefs.setNotiEnabled(true);
        // Runs AsyncTask work inline on the calling thread, so the list is filled before idle()
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        Activity activity = start();
        shadowOf(getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.grv_noti);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_notidata).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Tapping row 1 fills the detail views with notification 1: its content text goes to the
        // title view and its ticker goes to the data view.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("body 1", text(activity, R.id.txt_select_title).getText().toString());
        assertEquals("ticker 1", text(activity, R.id.txt_select_data).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.img_select_icon)).getDrawable());
    }
}
