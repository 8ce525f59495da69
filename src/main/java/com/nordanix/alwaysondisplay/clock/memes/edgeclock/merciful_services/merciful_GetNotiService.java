/*
 * Listens to the system notification stream and relays changes over an internal broadcast action.
 * Each post or removal sends a "list" command on that action. The same service also receives
 * commands on it: "clearnoti" cancels one notification, "clearallnoti" cancels all, and "list" is
 * ignored here. Whether the service is running is stored as ENABLE_NOTI in the GLANCE_PLUS
 * preferences, set true in onCreate and false in onDestroy.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import clock.settings.AppInfo;

import java.util.ArrayList;

public class merciful_GetNotiService extends NotificationListenerService {
    private CommandReceiver commandReceiver;
    private Context appContext;
    public static boolean enabled = true;
    public static merciful_GetNotiService instance;
    public static ArrayList<AppInfo> notifications;
    private SharedPreferences prefs;


    class CommandReceiver extends BroadcastReceiver {
        CommandReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Intents without a command are ignored.
                if (intent.getStringExtra("command") == null) {
                    return;
                }
                if (intent.getStringExtra("command").equalsIgnoreCase("clearnoti")) {
                    String packNoti = intent.getStringExtra("packagerNoti");
                    String tagNoti = intent.getStringExtra("tagNoti");
                    // Before Lollipop a notification is cancelled by package, tag and numeric id,
                    // so idNotyRemove must parse as an int. From Lollipop on, the same extra is
                    // passed as the notification key. A failed parse is caught and ignored.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        merciful_GetNotiService.this.cancelNotification(packNoti, tagNoti, Integer.parseInt(intent.getStringExtra("idNotyRemove")));
                    } else {
                        merciful_GetNotiService.this.cancelNotification(intent.getStringExtra("idNotyRemove"));
                    }
                } else if (!intent.getStringExtra("command").equalsIgnoreCase("list")) {
                    if (intent.getStringExtra("command").equalsIgnoreCase("clearallnoti"))
                        merciful_GetNotiService.this.cancelAllNotifications();

                }
            } catch (Exception e) {
            }
        }
    }


    private void saveNotiEnabled(boolean enable) {
        prefs = getSharedPreferences("GLANCE_PLUS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ENABLE_NOTI", enable);
        // commit writes synchronously, so the flag is stored before the service goes on.
        editor.commit();
    }

    @Override
    public void onCreate() {
        appContext = getApplicationContext();
        this.commandReceiver = new CommandReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE");
        instance = this;
        // From Android 13 the receiver is registered as not exported, so only this app's
        // broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.commandReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Only senders holding the app's signature permission reach the commands.
            registerReceiver(this.commandReceiver, filter, getPackageName() + ".permission.NOTI_COMMAND", null);
        }
        saveNotiEnabled(true);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(this.commandReceiver);
        saveNotiEnabled(false);
        super.onDestroy();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // The broadcast carries no notification details, so receivers learn only that something
        // changed.
        Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        i.putExtra("command", "list");
        sendBroadcast(i);
        super.onNotificationRemoved(sbn);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Intent i = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        i.putExtra("command", "list");
        sendBroadcast(i);
        super.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        super.onNotificationRankingUpdate(rankingMap);
    }

}
