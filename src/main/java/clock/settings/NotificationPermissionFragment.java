/*
 * Setup screen whose button opens the system notification-listener settings, or shows a granted
 * message instead. The state is checked when the activity is created and again on every resume, so
 * coming back from the settings screen updates the button. Detection looks for the notification
 * service among the running services, not at the listener permission itself.
 */
package clock.settings;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_services.merciful_GetNotiService;

public class NotificationPermissionFragment extends Fragment {

    Button notifiButton;
    public NotificationPermissionFragment() {
    }

    // Treats the listener as enabled when the notification service is currently running.
    private boolean isNotificationListenerEnabled() {

        // Integer.MAX_VALUE asks for every running service, so none are cut off before the match
        // is found.
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (RunningServiceInfo runningServiceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (merciful_GetNotiService.class.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.merciful_noti_permission, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The button is looked up in the activity's view tree, not in rootView, so the fragment's
        // view must already be in place.
        notifiButton = (Button) getActivity().findViewById(R.id.btn_Notifi);

        if (isNotificationListenerEnabled()) {
            // Only the text changes in this branch; a listener set by an earlier check stays
            // attached.
            notifiButton.setText("Noti Permission Granted");
        } else {
            notifiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening settings leaves this screen beneath it, so onResume runs the check
                    // again when the user returns.
                    final Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivity(i);
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Repeats the onActivityCreated check; if the service is still not running, the listener
        // is replaced with an equal one.
        if (isNotificationListenerEnabled()) {
            notifiButton.setText("Noti Permission Granted");
        } else {
            notifiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivity(i);
                }
            });
        }

    }
}
