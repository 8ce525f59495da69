/*
 * Runs in the background and decides, each time the screen turns off, whether to open the lock
 * activity. onStartCommand loads preferences and registers a screen on/off receiver from an
 * AsyncTask. On screen off, with the battery above 30 and no call in progress, it calls
 * lockScreen. On a secure device with the lock option on and the keyguard not yet engaged, it
 * waits for the system lock timeout first. lockScreen filters by charge mode, and scheduleLock
 * opens the activity two seconds later. The shared screenOn flag cancels a pending lock if the
 * screen comes back on.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_services;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities.merciful_OnLockActivity;

import preferences.AppPreferences;

public class merciful_OverlayService extends Service {

    /**
     * Set by the screen events and read by the delayed runnables, so a screen-on before a runnable
     * fires stops the lock activity from opening.
     */
    boolean screenOn = false;
    AppPreferences prefs;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterScreenReceiver();
        super.onDestroy();
    }

    private void registerScreenReceiver() {
        // A later start registers the receiver again, so the earlier registration is dropped first.
        unregisterScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("devuser.lockoverlay.action.DEBUG");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    private void unregisterScreenReceiver() {

        try {
            // Unregistering a receiver that was never registered throws, and the empty catch
            // absorbs that. This lets the first registration and onDestroy call it without
            // tracking state.
            if (screenReceiver != null) {
                unregisterReceiver(screenReceiver);
            }
        } catch (Exception e) {
        }
    }

    public float getBatteryLevel() {
        // A null receiver only reads the sticky battery intent and registers nothing.
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // 50 is returned when the level is unknown or the battery option is off. Since that is
        // above the 30 threshold in screenReceiver, the battery check then never blocks the lock
        // screen.
        if(level == -1 || scale == -1 || !prefs.isBatteryModEnabled()) {
            return 50.0f;
        }

        // Converts to a percentage: a level of 45 with a scale of 50 gives 90.
        return level * 100.0f / scale;
    }

    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("sampleapps_OverlayService", "[onReceive]" + action);


            // A Handler created here attaches to the thread delivering the broadcast, and the
            // delayed runnable runs on that thread.
            final Handler handler = new Handler();

            if (action.equals(Intent.ACTION_SCREEN_OFF) && getBatteryLevel() > 30 && !prefs.isCalling()) {

                screenOn = false;

                if (LockStateHelper.isSecureLock(context) && prefs.isLockedEnabled()) {

                    KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                    boolean isLocked = km.inKeyguardRestrictedInputMode();
                    // The 500 ms value survives only if reading the setting throws. A missing
                    // setting reads as 0, meaning no delay. A setting of 5000 waits five seconds
                    // before scheduling.
                    long lockTimeout = 500; //0.5sec
                    try {
                        lockTimeout = Settings.Secure.getInt(context.getContentResolver(), "lock_screen_lock_after_timeout", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If the keyguard is already engaged, there is no reason to wait for the lock
                    // timeout.
                    if (isLocked) {
                        if (!screenOn) {
                            lockScreen(context);
                        }

                    }else{
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (!screenOn) {
                                    lockScreen(context);
                                }
                            }
                        }, lockTimeout);

                    }
                }

                else if (!screenOn) {
                    // With no secure lock or with the lock option off, scheduling starts at once.
                    lockScreen(context);
                }


            } else if (action.equals(Intent.ACTION_SCREEN_ON))
            {
                // Only the flag changes here. Runnables already posted read it and stop.
                screenOn = true;
                    }
                }
           };

    private void scheduleLock(final Context context){
        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen came back on within the delay: no lock screen.
                if (screenOn) {
                    return;
                }
                prefs.setLockScreenShown(true);
                Intent lockIntent = new Intent(context, merciful_OnLockActivity.class);
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(lockIntent);
            }
        }, 2000);
    }

    public void lockScreen(Context context) {


        // Mode 1 always schedules, and mode 2 only while charging. Any other mode schedules only
        // while not charging, so mode 3 shows the lock screen only on battery.
        if(prefs.getChargeMode() == 1){//everytime

            scheduleLock(context); //show lock screen
        }
        else if(prefs.getChargeMode() == 2 &&( prefs.isCharging()==true))//charging
        {
            scheduleLock(context); //show lock screen
        }
        else if(prefs.getChargeMode() != 2 &&( prefs.isCharging()!=true))//not charging
        {
            scheduleLock(context); //show lock screen
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Preferences are loaded before the receiver is registered, because the receiver reads
        // them on every event.
        prefs = new AppPreferences(this);

        new ReceiverRegisterTask().execute();

        return super.onStartCommand(intent, flags, startId);
    }

    private class ReceiverRegisterTask extends
            AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            registerScreenReceiver();
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
            onResult(result);
        }

        protected void onResult(Void result) {
        }
    }
}
