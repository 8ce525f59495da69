/*
 * Step page that asks for READ_PHONE_STATE and, once the permission is held, opens
 * merciful_FirstActivity and finishes the host activity. The button requests the permission when
 * it is missing and moves on when it is present. onResume also moves on as soon as the permission
 * is found, so a page opened with the permission already granted, or granted while away, is
 * skipped.
 */
package clock.settings;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities.merciful_FirstActivity;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;

public class Step7Fragment extends Fragment {

    Button allowButton;
    public Step7Fragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.merciful_fragment_step7, container, false);
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 120 is the same request code the button's listener passes to requestPermissions.
        final int PERMISSION_REQUEST_CODE = 120;
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
            }
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The button is found in the activity's view tree rather than in this fragment's own root
        // view.
        allowButton = (Button)getActivity().findViewById(R.id.btn_allow);

        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on every tap, so a permission granted since the last tap goes straight
                // to the next screen.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // The request is made through the host activity, with the same code 120.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE},
                            120);
                } else {
                    startActivity(new Intent(getActivity(), merciful_FirstActivity.class));
                    // Finishing the host activity removes these setup pages, so Back does not
                    // return to them.
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, and after the system permission dialog
        // closes.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(getActivity(), merciful_FirstActivity.class));
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
