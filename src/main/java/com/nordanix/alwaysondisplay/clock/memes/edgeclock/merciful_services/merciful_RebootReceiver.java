/*
 * Starts merciful_OverlayService when this broadcast arrives, but only if the service-enabled flag
 * in AppPreferences is true. This brings back the screen-off lock behaviour without opening the
 * app.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import preferences.AppPreferences;

public class merciful_RebootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        AppPreferences prefs = new AppPreferences(context);
        if(prefs.isServiceEnabled() == true) {
            Intent serviceIntent = new Intent(context, merciful_OverlayService.class);
            context.startService(serviceIntent);
        }

    }
}
