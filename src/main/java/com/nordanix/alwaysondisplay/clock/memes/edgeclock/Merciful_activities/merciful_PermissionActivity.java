/*
 * Asks for notification access and moves on once it is in place. Access counts as granted when the
 * notification service is found among the running services. Then onResume opens the home screen
 * and closes this one. That check runs on first display and again on return from the system
 * settings screen.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_services.merciful_GetNotiService;

public class merciful_PermissionActivity extends AppCompatActivity {

	Button  notifButton;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.merciful_noti_permission);
		
		notifButton = findViewById(R.id.btn_Notifi);


		
		// The settings listener is attached only when the service is not running, so a granted
		// state leaves the button without an action.
		if(isNotificationServiceRunning())
			notifButton.setText("Noti Permission Granted");
		else{
			notifButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the system screen where the user enables notification listeners.
					startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
				}
			});
		}
		

		
	}
	
	@Override
    public void onResume(){
    	super.onResume();
		// Covers both a launch with access already granted and a return from settings after
		// granting it.
		if(isNotificationServiceRunning()){
			notifButton.setText("Noti Permission Granted");
			startActivity(new Intent(this, merciful_FirstActivity.class));
			finish();
		}
		
    }

	private boolean isNotificationServiceRunning() {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    // Integer.MAX_VALUE asks for every running service, and matching the full class name
	    // identifies this app's notification service.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (merciful_GetNotiService.class.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
}
