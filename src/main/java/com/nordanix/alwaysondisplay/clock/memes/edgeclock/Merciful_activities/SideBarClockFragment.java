/*
 * Shows a side clock that is built once in onCreateView from the saved settings: clock colour and
 * font, today's date, and the battery level, all placed on the saved side while the other side's
 * views are hidden. A battery receiver, registered with the activity when the view is created and
 * unregistered in onDestroy, keeps the battery text current. Every touch on the root view passes
 * through a GestureDetector to SwipeGestureListener.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.SwipeGestureListener;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.TypefaceHelper;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.merciful_CustomDigitalClock;

import preferences.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The sidebar clock on the lock screen: the clock in the saved colour and font, the date and the
 * battery level, on the saved side only. Touches go to SwipeGestureListener, so the dismiss
 * settings work here too.
 */
public class SideBarClockFragment extends Fragment {

    /**
     * Created in onCreateView, so it is null before the first view is built.
     */
    AppPreferences settings;
    GestureDetector gestureDetector;
    /**
     * Points at the battery text on the visible side; the receiver writes to it, so it must be
     * assigned before the receiver is registered.
     */
    TextView batteryText;

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level at
     * once. A level of 55 shows as "55%", and a missing extra shows as "0%".
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            batteryText.setText(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) + "%");
        }
    };

    /**
     * Takes no arguments, because every setting is read from AppPreferences when the view is
     * created.
     */
    public static SideBarClockFragment newInstance() {
        return new SideBarClockFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.merciful_fragment_sidebar_clock, container, false);
        settings = new AppPreferences(getActivity());

        // Side 0 is left and 1 is right, as merciful_SidebarClockActivity saves it.
        boolean right = settings.getSidePosition() == 1;
        // Only one side stays visible: on the right (1), ll_left is hidden, and any other stored
        // value counts as left and hides ll_right.
        view.findViewById(right ? R.id.ll_left : R.id.ll_right).setVisibility(View.GONE);
        // The clock, date and battery views all come from the same side as the layout left visible
        // above, using the "r" ids or the "l" ids.
        merciful_CustomDigitalClock clock = (merciful_CustomDigitalClock) view.findViewById(right ? R.id.DigitalClockr : R.id.DigitalClockl);
        TextView dateText = (TextView) view.findViewById(right ? R.id.tv_dater : R.id.tv_datel);
        batteryText = (TextView) view.findViewById(right ? R.id.txt_battery : R.id.txt_batteryl);

        // The default of -1 is 0xFFFFFFFF, which is opaque white.
        clock.setTextColor(settings.getClockColor());
        clock.setTypeface(new TypefaceHelper().getTypeface(getActivity(), settings.getFontStyle()));
        // Two-digit day, short month name and four-digit year, separated by commas; it is set once
        // here and does not roll over while the view stays up.
        dateText.setText(new SimpleDateFormat("dd,MMM,yyyy").format(Calendar.getInstance().getTime()));

        // The listener needs an activity context because the gesture actions work on the host
        // screen.
        gestureDetector = new GestureDetector(getActivity(), new SwipeGestureListener(getActivity()));
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true claims the down event, so the detector goes on to receive the
                // moves and up that flings and taps need.
                return true;
            }
        });
        // Unregistered in onDestroy, as ClockFragmentFactory does.
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreateView; a receiver still registered when the
        // activity goes away leaks it.
        getActivity().unregisterReceiver(batteryReceiver);
    }
}
