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

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities.merciful_FirstActivity;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;

/**
 * Final onboarding page: asks for phone state permission, then opens the first activity and closes
 * this one.
 */
public class Step7Fragment extends ae.c_2 {

    Button allowButton;
    public Step7Fragment() {
    }


    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.merciful_fragment_step7, container, false);
        return rootView;
    }

    @Override
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        // Must equal the request code 120 passed to requestPermissions below.
        final int PERMISSION_REQUEST_CODE = 120;
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:{
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
            }
        }
    }
    @Override
    public void h(Bundle savedInstanceState) {
        super.h(savedInstanceState);

        allowButton = (Button)f().findViewById(R.id.btn_allow);

        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission, asks for it; with it, moves straight on to the first
                // activity.
                if (p.a_2.a(f(),
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(f(), new String[]{Manifest.permission.READ_PHONE_STATE},
                            120);
                } else {
                    a(new Intent(f(), merciful_FirstActivity.class));
                    f().finish();
                }
            }
        });
    }

    @Override
    public void p() {
        super.p();
        // On resume, a granted permission (for example after the dialog) advances to the first
        // activity and finishes this one.
        if (p.a_2.a(f(),
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            a(new Intent(f(), merciful_FirstActivity.class));
            f().finish();
        }
    }

    @Override
    public void q() {
        super.q();
    }
}
