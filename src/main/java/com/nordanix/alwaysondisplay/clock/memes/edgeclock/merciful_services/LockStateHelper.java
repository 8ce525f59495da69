package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_services;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Decides whether the device has a secure lock, choosing the check by SDK level.
 */
public class LockStateHelper {
    /**
     * getter Method for locking state
     *
     * @param context context
     * @return state locking
     */
    public static boolean isSecureLock(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return isDeviceSecure(context);
        }
        else {
            // Before M, either the autolock setting being 1 or a secure keyguard counts as a
            // secure lock.
            return isPatternLockEnabled(context) || isKeyguardSecure(context);
        }
    }

    /**
     * Interface for get lock state
     *
     * @param context context
     * @return state locking
     */
    public static boolean isKeyguardSecure(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.isKeyguardSecure();
    }

    /**
     * Interface for get lock state for OS < Android 6.0 Marshmallow
     *
     * @param context context
     * @return state locking
     */
    private static boolean isPatternLockEnabled(Context context) {
        // A missing setting leaves state at 0, which reads as not enabled.
        int state = 0;
        try {
            state = Settings.Secure
                    .getInt(context.getContentResolver(), "lock_pattern_autolock");
        }
        catch (Settings.SettingNotFoundException e) {
        }
        if (state == 1) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Interface for get lock state for OS >= Android 6.0 Marshmallow
     *
     * @param context context
     * @return state locking
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean isDeviceSecure(Context context) {
        // isDeviceSecure exists only from M. isSecureLock is the guard that keeps older devices
        // from reaching it.
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if(km.isDeviceSecure())
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
