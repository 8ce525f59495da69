/*
 * Turns touch gestures into closing the lock screen. A fling, a confirmed single tap or a double
 * tap calls dismiss on merciful_OnLockActivity's current instance, but only when that gesture's
 * own preference is enabled and an instance exists.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities.merciful_OnLockActivity;

import preferences.AppPreferences;

public class SwipeGestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

    AppPreferences settings;

    /**
     * The preferences object lives as long as the listener, and each gesture checks its setting at
     * that moment.
     */
    public SwipeGestureListener(Context context){

        settings = new AppPreferences(context);

    }

    /**
     * Returning true from onDown is what lets GestureDetector go on to report scrolls and flings
     * for this touch.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {

        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

        if (merciful_OnLockActivity.getInstance() != null
                &&  settings.isFlingEnabled()) {

            merciful_OnLockActivity.getInstance().dismiss();
        }

        return true;
    }

    /**
     * This fires only once GestureDetector knows no second tap followed, so a double tap does not
     * also count as a single tap.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {

        if (merciful_OnLockActivity.getInstance() != null
                && settings.isSingleTapEnabled()) {

            merciful_OnLockActivity.getInstance().dismiss();

        }

        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {

        if (merciful_OnLockActivity.getInstance() != null
                && settings.isDoubleTapEnabled()) {

            merciful_OnLockActivity.getInstance().dismiss();

        }

        return true;

    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {

        return true;
    }
}
