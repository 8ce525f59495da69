/*
 * Records plug and unplug events in AppPreferences. It closes the lock-screen activity when the
 * new charging state no longer fits the chosen charge mode. Mode 3 closes it on plugging in and
 * mode 2 on unplugging, but only when preferences say the lock screen is shown and an instance
 * exists. Other modes only update the charging flag. Any exception, including one from a null
 * action, is swallowed.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities.merciful_OnLockActivity;

import preferences.AppPreferences;

public class merciful_ChargingReceiver extends BroadcastReceiver {
    AppPreferences prefs;
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        prefs = new AppPreferences(context);
        try
        {

            if(action.equals(Intent.ACTION_POWER_CONNECTED))
            {
                prefs.setCharging(true);
                if(prefs.getChargeMode() == 3 && prefs.isLockScreenShown()) {
                    if (merciful_OnLockActivity.getInstance() != null)
                        merciful_OnLockActivity.getInstance().dismiss();
                }
            }

            else if(action.equals(Intent.ACTION_POWER_DISCONNECTED) )

            {
                prefs.setCharging(false);
                if(prefs.getChargeMode() == 2 && prefs.isLockScreenShown()) {
                    if (merciful_OnLockActivity.getInstance() != null)
                        merciful_OnLockActivity.getInstance().dismiss();
                }
            }

        }catch(Exception e){
        }
    }
}
