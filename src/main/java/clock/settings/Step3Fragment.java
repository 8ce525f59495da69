/*
 * Static step page that inflates its layout into the container without attaching it, leaving the
 * host to add it.
 */
package clock.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;

public class Step3Fragment extends Fragment {
    public Step3Fragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.merciful_fragment_step3, container, false);
        return rootView;
    }

    /**
     * Only calls through to the parent; no view on this page is bound or listened to.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
