/*
 * Shows a clock full screen over the lock screen and wakes the display when it opens. The clock
 * fragment is either the sidebar clock or a factory-built clock, chosen by a stored preference and
 * kept across recreation by a fixed tag. The static instance lets other code reach the running
 * activity, and dismiss clears the shown flag as it closes. Every key press is consumed here, and
 * volume down closes the screen.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import preferences.AppPreferences;

public class merciful_OnLockActivity extends Activity {

	AppPreferences prefs;
	PowerManager.WakeLock wakeLock;
	
	 /**
	  * Set to the newest instance in onCreate and never cleared here, so getInstance returns the
	  * last created activity.
	  */
	 public static merciful_OnLockActivity instance;
     /* Fragment types */
    private enum FragmentTag {
        /**
         * The one tag under which the clock fragment is stored and looked up.
         */
        OVERLAY("overlay");

        private String tag;

        private FragmentTag(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    public static merciful_OnLockActivity getInstance() {
        return instance;
    }

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 PowerManager pm = (PowerManager)getApplicationContext().getSystemService(Context.POWER_SERVICE);
		 // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken; because the lock is
		 // not reference counted, the single release right after drops it, and the window flags
		 // below keep the screen on instead.
		 wakeLock=pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "iamind");
		 wakeLock.setReferenceCounted(false);
		 wakeLock.acquire();
		 wakeLock.release();

		prefs=new AppPreferences(this);
		
		instance=this;
		
		 // Full screen, shown over the lock screen, turns and keeps the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        
        FragmentManager manager = getFragmentManager();
        // After recreation the framework has already restored the tagged fragment, so it is reused
        // instead of choosing a new one.
        Fragment fragment = manager.findFragmentByTag(FragmentTag.OVERLAY.getTag());
        
        if (fragment == null) {
            if(prefs.isSidebarClockSelected())
                fragment = SideBarClockFragment.newInstance();
            else
                fragment = ClockFragmentFactory.newInstance();
        }

        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // Replacing the window's root content view makes the fragment the whole screen.
        fragmentTransaction.replace(android.R.id.content, fragment, FragmentTag.OVERLAY.getTag());
        fragmentTransaction.commit();

        hideSystemUi();
	}

    @SuppressLint("NewApi")
    public void hideSystemUi() {
            // Sticky immersive mode lets the bars reappear briefly on a swipe and then hide again
            // without further calls.
            getWindow().getDecorView().setSystemUiVisibility(
            		View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            // Set the content to appear under the system bars so that the
                            // content doesn't resize when the system bars hide and show.
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // Hide both the navigation bar and the status bar.
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN

            );
	}

    public void dismiss(){
    	// Clears the shown flag before closing; the finish on volume down leaves that flag
    	// unchanged.
    	prefs.setLockScreenShown(false);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        switch (keyCode) 
        {
            // Returning true for every key keeps other buttons from reaching default handling
            // while the clock is up.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                finish();
                return true;
            default:
                return true;  //Consume all keys
        }
    }

}
