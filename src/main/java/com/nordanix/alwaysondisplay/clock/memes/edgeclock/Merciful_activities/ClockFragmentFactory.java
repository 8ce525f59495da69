/*
 * Runs a full-screen clock overlay fragment. onCreateView inflates the layout, reads
 * AppPreferences for clock style, memo, battery, font and color, and registers receivers for a
 * custom notification broadcast and for battery changes. A background thread refreshes the clock
 * every ten seconds. Notifications are read from the listener service's static instance by an
 * AsyncTask, and the result goes to whichever fragment is held in the static instance field. The
 * static enabled flag on the service gates reloads while a load is running. Media buttons send
 * either legacy music-service broadcasts or MEDIA_BUTTON key events, depending on the API level.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.ClockHelper;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.SwipeGestureListener;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.TypefaceHelper;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_services.NotificationCapture;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_services.merciful_GetNotiService;

import clock.settings.AppInfo;
import clock.settings.NotificationIconAdapter;
import preferences.AppPreferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ClockFragmentFactory extends Fragment {
    /**
     * Set in onCreateView and cleared in onDestroy only while it still points to this fragment.
     * NotificationLoadTask delivers its results through it.
     */
    public static ClockFragmentFactory instance;
    Button nextButton;
    Button playButton;
    Button previousButton;
    ClockHelper clockHelper;
    TypefaceHelper fontHelper;
    ListView notiList;
    ImageView selectIcon;

    ImageView digitalBack;
    LinearLayout clockLayout;
    NotificationIconAdapter adapter;
    LinearLayout musicLayout;
    GestureDetector gestureDetector;
    ArrayList<AppInfo> notifications;
    RelativeLayout batteryLayout;
    RelativeLayout notiLayout;
    AppPreferences settings;
    TextView batteryText;
    TextView selectData;
    TextView dateText;
    TextView memoText;
    TextView musicText;
    TextView selectTitle;
    boolean musicPlaying = true;
    /**
     * Loop condition of the clock thread; the thread also ends once getActivity() returns null.
     */
    boolean refreshing = true;

    /**
     * Sends a complete press, a down event then an up event, because media button receivers act on
     * a full press.
     */
    private static void sendMediaKey(Activity activity, int keyCode) {
        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        Intent intentDown = new Intent("android.intent.action.MEDIA_BUTTON");
        intentDown.putExtra("android.intent.extra.KEY_EVENT", downEvent);
        activity.sendOrderedBroadcast(intentDown, null);
        KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
        Intent intentUp = new Intent("android.intent.action.MEDIA_BUTTON");
        intentUp.putExtra("android.intent.extra.KEY_EVENT", upEvent);
        activity.sendOrderedBroadcast(intentUp, null);
    }

    public static ClockFragmentFactory newInstance() {
        return new ClockFragmentFactory();
    }

    public static ClockFragmentFactory getInstance() {
        return instance;
    }

    /**
     * Matches running services by class name against the listener service and scans every entry
     * the ActivityManager returns.
     */
    private boolean isNotiServiceRunning() {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (merciful_GetNotiService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public Boolean isMusicPlayer(String packageName) {
        Intent audioIntent = new Intent("android.intent.action.VIEW");
        audioIntent.setDataAndType(Uri.fromFile(new File("content://media/internal/audio/media")), "audio/*");
        List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(audioIntent, 0);
        for (ResolveInfo info : list) {
            String installedPackageName = info.activityInfo.applicationInfo.packageName;
            if (packageName.equals(installedPackageName)) {
                return true;
            }
        }
        return false;
    }

    public void updateNotifications(ArrayList<AppInfo> gotModels) {
        // Every notification from a music-capable app writes its title, so the last match in the
        // list wins. The music layout is shown here but never hidden again.
        if (this.settings.isMusicControlEnabled()) {
            this.notifications = gotModels;
            if (this.notifications != null) {
                for (int i = 0; i < this.notifications.size(); i++) {
                    String packageName = this.notifications.get(i).getPackageName();
                    if (isMusicPlayer(packageName).booleanValue()) {
                        this.musicText.setText(this.notifications.get(i).getTitle());
                        this.musicLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if (this.settings.isNotiEnabled()) {
            this.notiList.setVisibility(View.VISIBLE);
            this.notiLayout.setVisibility(View.VISIBLE);
            this.notifications = gotModels;
            if (this.notifications != null) {
                // A fresh adapter is built on each call, so the list always shows exactly the
                // latest models.
                this.adapter = new NotificationIconAdapter(this.notifications, getActivity());
                this.notiList.setAdapter(this.adapter);
                this.notiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // The listener reads the notifications field at click time, so it
                            // indexes whatever list was stored most recently.
                            String packageName = ClockFragmentFactory.this.notifications.get(position).getPackageName();
                            // Clicks on one hard-coded package are ignored. Any exception, such as
                            // a null icon array, is swallowed, so the click simply changes
                            // nothing.
                            if (!packageName.equals("com.sink.apps.always.on.display.amoled")) {
                                byte[] icon = ClockFragmentFactory.this.notifications.get(position).getIcon();
                                Bitmap bm = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                                ClockFragmentFactory.this.selectIcon.setImageBitmap(bm);
                                ClockFragmentFactory.this.selectTitle.setText(ClockFragmentFactory.this.notifications.get(position).getTitle());
                                ClockFragmentFactory.this.selectData.setText(ClockFragmentFactory.this.notifications.get(position).getLabel());
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }

    private BroadcastReceiver notiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The Handler binds to the main looper because onReceive runs there. The one-second
            // delay lets the service update before the reload is read.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reloads only while the service's enabled flag is true.
                        // NotificationLoadTask clears that flag until it finishes, so broadcasts
                        // that arrive during a load are dropped. A missing service instance throws
                        // and is silently caught.
                        if (merciful_GetNotiService.instance.enabled) {
                            ClockFragmentFactory.NotificationLoadTask notificationLoadTask = new ClockFragmentFactory.NotificationLoadTask();
                            try {
                                notificationLoadTask.execute(new Void[0]);
                            } catch (Exception e) {
                                Log.e("tk", "------exeption-----" + e);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }, 1000);
        }
    };

    public void updateDate() {
        Calendar calendar = Calendar.getInstance();
        // Both patterns use the default locale. The text becomes short weekday, comma, then day
        // and full month name, with no space after the comma.
        String strMonth = new SimpleDateFormat("dd MMMM").format(calendar.getTime());
        String strDay = new SimpleDateFormat("EE").format(new Date());
        this.dateText.setText(strDay + "," + strMonth);
        // The asset typeface is loaded again on every call.
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "abcd.TTF");
        this.dateText.setTypeface(type);
        updateClockVisibility();
    }

    public void updateClockVisibility() {
        // Style 0 hides the battery and date; every other style shows them. onCreateView calls
        // this after setupViews, so for non-zero styles the battery stays visible even when the
        // battery setting is off.
        if (this.settings.getClockStyle() == 0) {
            this.batteryLayout.setVisibility(View.GONE);
            this.dateText.setVisibility(View.GONE);
        } else {
            this.batteryLayout.setVisibility(View.VISIBLE);
            this.dateText.setVisibility(View.VISIBLE);
        }
    }

    public void exitApp() {
        // The running flag is cleared before the activity finishes.
        this.settings.setRunning(false);
        getActivity().finish();
    }

    public void setupViews() {
        if (this.settings.isMemoEnabled()) {
            this.memoText.setText(this.settings.getMemoText());
            // The memo size is capped at 70 sp: a stored 90 gives 70, while 40 stays 40.
            if (this.settings.getMemoSize() >= 70) {
                this.memoText.setTextSize(70.0f);
            } else {
                this.memoText.setTextSize(this.settings.getMemoSize());
            }
        } else {
            this.memoText.setText("");
        }
        if (this.settings.isBatteryEnabled()) {
            this.batteryLayout.setVisibility(View.VISIBLE);
        } else {
            this.batteryLayout.setVisibility(View.GONE);
        }
        if (this.settings.getClockStyle() == 3) {
            this.digitalBack.setVisibility(View.VISIBLE);
        } else {
            this.digitalBack.setVisibility(View.GONE);
        }
        // Both receivers are registered against the activity and must be unregistered in
        // onDestroy, which does so once each.
        IntentFilter notiFilter = new IntentFilter("com.noti.NOTIFICATION_LISTENER_SERVICE");
        getActivity().registerReceiver(this.notiReceiver, notiFilter);
        IntentFilter batteryFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        getActivity().registerReceiver(this.batteryReceiver, batteryFilter);
    }

    public void startClockUpdates() {
        // Only styles 0 and 1 get the ticking thread, and the thread's Runnable picks the matching
        // clock for those two.
        if (this.settings.getClockStyle() == 1 || this.settings.getClockStyle() == 0) {
            startClockThread();
        }
    }

    public void startClockThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Activity activity;
                // getActivity() is polled from the background thread on each pass; detaching the
                // fragment ends the loop.
                while (ClockFragmentFactory.this.refreshing && (activity = ClockFragmentFactory.this.getActivity()) != null) {
                    try {
                        // Clock views may only be touched on the UI thread, so the update is
                        // posted there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ClockFragmentFactory.this.settings.getClockStyle() == 0) {
                                    ClockFragmentFactory.this.clockHelper.getNewStyleClock().updateDigitalTime();
                                } else {
                                    ClockFragmentFactory.this.clockHelper.getS8Clock().updateDigitalTime();
                                }
                            }
                        });
                        // Ten-second pace, so a minute change can show up to ten seconds late.
                        Thread.sleep(10000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public void updatePlayButton() {
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Reflects whether any app is playing audio right now, not which one.
        if (am.isMusicActive()) {
            this.playButton.setBackgroundResource(R.drawable.ic_pause);
        } else {
            this.playButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    public void togglePlayback() {
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (am.isMusicActive()) {
            // Below API 20 a legacy music-service command broadcast is sent; from API 20 on, a
            // MEDIA_BUTTON key press is sent. The icon flips right away, without checking whether
            // any player reacted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                Intent musicCommand = new Intent("com.android.music.musicservicecommand");
                musicCommand.putExtra("command", "pause");
                this.musicPlaying = false;
                getActivity().sendBroadcast(musicCommand);
            } else {
                sendMediaKey(getActivity(), KeyEvent.KEYCODE_MEDIA_PAUSE);
            }
            this.playButton.setBackgroundResource(R.drawable.ic_play);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                Intent musicCommand = new Intent("com.android.music.musicservicecommand");
                musicCommand.putExtra("command", "play");
                this.musicPlaying = true;
                getActivity().sendBroadcast(musicCommand);
            } else {
                sendMediaKey(getActivity(), KeyEvent.KEYCODE_MEDIA_PLAY);
            }
            this.playButton.setBackgroundResource(R.drawable.ic_pause);
        }
    }

    public void skipPrevious() {
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Does nothing when no audio is playing.
        if (!am.isMusicActive()) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            Intent musicCommand = new Intent("com.android.music.musicservicecommand");
            musicCommand.putExtra("command", "previous");
            getActivity().sendBroadcast(musicCommand);
            return;
        }
        sendMediaKey(getActivity(), KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    public void skipNext() {
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (!am.isMusicActive()) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            Intent musicCommand = new Intent("com.android.music.musicservicecommand");
            musicCommand.putExtra("command", "next");
            getActivity().sendBroadcast(musicCommand);
            return;
        }
        sendMediaKey(getActivity(), KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    public StatusBarNotification[] getActiveNotifications() {
        // A null service instance throws here; callers catch it. A null array becomes an empty one
        // so the caller's loop is safe.
        StatusBarNotification[] activeNotifications = merciful_GetNotiService.instance.getActiveNotifications();
        if (activeNotifications == null) {
            return new StatusBarNotification[0];
        }
        return activeNotifications;
    }

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.merciful_fragment_overlay, container, false);
        instance = this;
        this.clockHelper = new ClockHelper();
        this.fontHelper = new TypefaceHelper();
        this.gestureDetector = new GestureDetector(getActivity(), new SwipeGestureListener(getActivity()));
        this.clockLayout = (LinearLayout) view.findViewById(R.id.linear_clock);
        this.batteryLayout = (RelativeLayout) view.findViewById(R.id.rel_batteryo);
        this.selectIcon = (ImageView) view.findViewById(R.id.img_select_icon);
        this.selectTitle = (TextView) view.findViewById(R.id.txt_select_title);
        this.selectData = (TextView) view.findViewById(R.id.txt_select_data);
        this.dateText = (TextView) view.findViewById(R.id.tv_date);
        this.notiLayout = (RelativeLayout) view.findViewById(R.id.relative_notidata);
        this.notiList = (ListView) view.findViewById(R.id.grv_noti);
        this.batteryText = (TextView) view.findViewById(R.id.txt_battery);

        // Settings must exist before applyStyle and every later setup step, since all of them read
        // it.
        this.settings = new AppPreferences(getActivity());
        this.clockHelper.applyStyle(this.settings.getClockStyle(), this.clockLayout, getActivity());
        this.memoText = (TextView) view.findViewById(R.id.txt_memo);
        this.nextButton = (Button) view.findViewById(R.id.btn_farward);
        this.previousButton = (Button) view.findViewById(R.id.btn_previous);
        this.playButton = (Button) view.findViewById(R.id.btn_play);
        this.musicText = (TextView) view.findViewById(R.id.tv_music);
        this.musicLayout = (LinearLayout) view.findViewById(R.id.ll_music);
        this.digitalBack = (ImageView) view.findViewById(R.id.iv_digi_back);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClockFragmentFactory.this.skipNext();
            }
        });
        this.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View v) {
                ClockFragmentFactory.this.skipPrevious();
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override 
            public void onClick(View v) {
                ClockFragmentFactory.this.togglePlayback();
            }
        });
        this.memoText.setTypeface(this.fontHelper.getTypeface(getActivity(), this.settings.getFontStyle()));
        this.batteryText.setTypeface(this.fontHelper.getTypeface(getActivity(), this.settings.getFontStyle()));
        this.memoText.setTextColor(this.settings.getClockColor());
        this.batteryText.setTextColor(this.settings.getClockColor());
        // The clock thread starts before setupViews registers the receivers.
        startClockUpdates();
        setupViews();
        // Failures in date or play-button setup are swallowed so the view is still returned.
        try {
            updateDate();
            updatePlayButton();
        } catch (Exception e) {
        }
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ClockFragmentFactory.this.gestureDetector.onTouchEvent(event);
                // Returning true consumes every touch, so the gesture detector receives the full
                // down/move/up sequence.
                return true;
            }
        });
        try {
            // The first load runs only when the listener service is running and notifications or
            // music control is enabled.
            if (isNotiServiceRunning()) {
                if (this.settings.isNotiEnabled() || this.settings.isMusicControlEnabled()) {
                    ClockFragmentFactory.NotificationLoadTask notificationLoadTask = new ClockFragmentFactory.NotificationLoadTask();
                    try {
                        notificationLoadTask.execute(new Void[0]);
                    } catch (Exception e) {
                        Log.e("tk", "------exeption-----" + e);
                    }
                }
            }
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer lock screen may have published its own fragment already.
        if (instance == this) {
            instance = null;
        }
        // refreshing is cleared only for style 19. For other styles the clock thread stops once
        // getActivity() returns null.
        if (this.settings.getClockStyle() == 19) {
            this.refreshing = false;
        }
        // The activity is still attached here, so both receivers from setupViews can be
        // unregistered.
        getActivity().unregisterReceiver(this.notiReceiver);
        getActivity().unregisterReceiver(this.batteryReceiver);
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // BATTERY_CHANGED is sticky, so this runs as soon as it is registered, with the
            // current level; a missing level reads as 0.
            int level = intent.getIntExtra("level", 0);
            ClockFragmentFactory.this.batteryText.setText(String.valueOf(level) + "%");
            ClockFragmentFactory.this.settings.setBatteryLevel(level);
            // With battery mode on, a level of 29 or lower exits the app; 30 keeps it running.
            if (ClockFragmentFactory.this.settings.isBatteryModEnabled() && level < 30) {
                ClockFragmentFactory.this.exitApp();
            }
        }
    };

    /**
     * onPreExecute clears the service's enabled flag on the main thread. doInBackground rebuilds
     * the service's static list, and onPostExecute sets the flag again and pushes that list to the
     * current fragment.
     */
    public class NotificationLoadTask extends AsyncTask<Void, Void, Void> {

        @Override 
        protected Void doInBackground(Void... params) {
            return loadNotifications(params);
        }

        protected Void loadNotifications(Void... params) {
            NotificationCapture notificationCapture = new NotificationCapture();
            // The static list is replaced on each run. The same object is later handed to
            // updateNotifications and to the adapter.
            merciful_GetNotiService.notifications = new ArrayList<>();
            try {
                // Active notifications are read only from API 18 on; below that the list stays
                // empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    try {
                        StatusBarNotification[] activeNotifications = ClockFragmentFactory.this.getActiveNotifications();
                        // The try wraps the whole loop, so one failing notification stops
                        // processing of the rest.
                        for (StatusBarNotification sbn : activeNotifications) {
                            notificationCapture.processNotification(ClockFragmentFactory.this.getActivity(), sbn, merciful_GetNotiService.notifications);
                        }
                    } catch (Exception e) {
                        Log.e("tk", "------exeption-----" + e);
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work, closing the reload gate that
            // notiReceiver checks.
            merciful_GetNotiService.enabled = false;
            super.onPreExecute();
        }

        @Override 
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            merciful_GetNotiService.enabled = true;
            // Results go to the fragment in the static field, which may be a newer one than the
            // fragment that started the task.
            if (ClockFragmentFactory.getInstance() != null) {
                try {
                    ClockFragmentFactory.getInstance().updateNotifications(merciful_GetNotiService.notifications);
                } catch (Exception e) {
                }
            }

        }
    }
}
