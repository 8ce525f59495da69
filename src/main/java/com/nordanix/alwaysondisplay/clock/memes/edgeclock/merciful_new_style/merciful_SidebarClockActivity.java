/*
 * Shows a full-screen preview of a side clock that puts the clock, the date and a battery readout
 * on either the left or the right edge. The user can flip the side, open a color panel, and then
 * apply or cancel. onCreate binds the views, fills the date, builds the color grid and styles both
 * clocks from AppPreferences. It then shows the side stored in preferences and starts listening
 * for battery broadcasts. The clock color read at startup is kept so that cancel and back can
 * write it back.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_new_style;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.TypefaceHelper;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.SizeMapper;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.merciful_CustomDigitalClock;

import clock.settings.ColorPickerAdapter;

import preferences.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class merciful_SidebarClockActivity extends Activity {
    /**
     * Static handle to the running screen. It is null before onCreate and after onDestroy.
     */
    public static merciful_SidebarClockActivity instance;
    ColorPickerAdapter colorAdapter;
    merciful_CustomDigitalClock leftClock, rightClock;
    ImageView posArrow,batteryIcon,batteryIconLeft;
    AppPreferences prefs;
    LinearLayout leftLayout,rightLayout,posLayout;
    /**
     * savedColor holds the clock color as it was when the screen opened. leftShown records which
     * edge is visible and decides what the arrow tap does.
     */
    int savedColor=-1;boolean leftShown=true;
    RelativeLayout colorLayout;
    TextView batteryText,batteryTextLeft,dateRight,dateLeft;
    SizeMapper sizeMapper;boolean panelClosed=true;
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The level defaults to 0 when the extra is missing. It is shown raw, without dividing
            // by EXTRA_SCALE, so a level of 80 reads "80%" on both labels.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryTextLeft.setText(String.valueOf(level)+"%");
            batteryText.setText(String.valueOf(level)+"%");

        }


    };
    TypefaceHelper fonts;
    //take instance of Activity
    public static merciful_SidebarClockActivity getInstance(){
        return instance;
    }

    // Apply button
    public void SideClockApply(View view){
        // Only the enabled flag is saved here, and the stored clock color is left as it now
        // stands.
        prefs.setSideClockEnabled(true);finish();
    }

    // Cancel button
    public void SideClockCanecl(View view){
        // Writes back the color read in onCreate, undoing any color chosen while the screen was
        // open.
        prefs.setClockColor(savedColor);finish();
    }

    // Shows or hides the color panel
    public void SideClockColor(View view){
        if(panelClosed){
            colorLayout.setVisibility(View.VISIBLE);
            panelClosed=false;
        }else {
            colorLayout.setVisibility(View.GONE);
            panelClosed=true;
        }
    }

    // Updates the date text views
    public void updateDate(){

        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat fmt = new SimpleDateFormat("dd,MMM,yyyy");
        // Both edges get the same string, so the date matches whichever side is visible. Within
        // this class it is set only from onCreate.
        String s=fmt.format( date );
        dateLeft.setText(s);
        dateRight.setText(s);

    }

    // Applies the saved color and font to the clocks and battery icons
    public void applyColors(){
        sizeMapper=new SizeMapper();
        fonts = new TypefaceHelper();
        // Both clocks and both battery icons take the same stored color and font, so the hidden
        // side already matches when the user flips.
        rightClock.setTextColor(prefs.getClockColor());
        leftClock.setTextColor(prefs.getClockColor());

        leftClock.setTypeface(fonts.getTypeface(this,prefs.getFontStyle()));
        rightClock.setTypeface(fonts.getTypeface(this,prefs.getFontStyle()));

        // SRC_ATOP tints only the icon's drawn pixels, so the icon keeps its shape. The two calls
        // differ in form but set the same filter.
        batteryIconLeft.setColorFilter(new PorterDuffColorFilter(prefs.getClockColor(), PorterDuff.Mode.SRC_ATOP));
        batteryIcon.setColorFilter(prefs.getClockColor(), PorterDuff.Mode.SRC_ATOP);

    }

    // Color grid initialization
    public void setupColorGrid() {

        colorAdapter = new ColorPickerAdapter(this, 14, 3);
        GridView view = (GridView) findViewById(R.id.gv_color);
        view.setAdapter(colorAdapter);
        // Taps on grid items do nothing in this listener.
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {

            }

        });

    }

    @Override
    public void onBackPressed() {
        // Back acts like the cancel button: the opening color is restored and the enabled flag is
        // left untouched.
        prefs.setClockColor(savedColor);finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature must be requested before setContentView, so it and the fullscreen flag
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.merciful_content_sidebar_clock);

        leftLayout=(LinearLayout)findViewById(R.id.ll_left);
        rightLayout=(LinearLayout)findViewById(R.id.ll_right);
        posLayout=(LinearLayout)findViewById(R.id.ll_pos);
        posArrow=(ImageView)findViewById(R.id.iv_pos);
        dateLeft=(TextView)findViewById(R.id.tv_datel);
        dateRight=(TextView)findViewById(R.id.tv_dater);
        batteryTextLeft=(TextView)findViewById(R.id.txt_batteryl);
        batteryText=(TextView)findViewById(R.id.txt_battery);
        colorLayout=(RelativeLayout)findViewById(R.id.rel_color);
        batteryIconLeft=(ImageView)findViewById(R.id.img_batteryl);
        batteryIcon=(ImageView)findViewById(R.id.img_battery);
        // prefs must exist before applyColors and the side check below, which both read it.
        prefs = new AppPreferences(this);
        instance=this;
        leftClock = (merciful_CustomDigitalClock) findViewById(R.id.DigitalClockl);
        rightClock = (merciful_CustomDigitalClock) findViewById(R.id.DigitalClockr);
        posArrow.setBackgroundResource(R.drawable.left_move);


        // These calls need the views bound above, since each one writes to them.
        updateDate();
        setupColorGrid();
        applyColors();

        // Position 0 means the left edge. Any other value shows the right edge and clears
        // leftShown, so the first tap moves back to the left.
        if(prefs.getSidePosition() == 0){
            rightLayout.setVisibility(View.GONE);
            leftLayout.setVisibility(View.VISIBLE);
            posArrow.setBackgroundResource(R.drawable.left_move);


        }else
        {
            rightLayout.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.GONE);posArrow.setBackgroundResource(R.drawable.right_move);
            leftShown=false;

        }

        posLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each tap swaps the edge and arrow image and stores the new side (1 right, 0
                // left) at once. The side therefore persists even if the user later cancels.
                if(leftShown){
                    rightLayout.setVisibility(View.VISIBLE);
                    leftLayout.setVisibility(View.GONE);
                    posArrow.setBackgroundResource(R.drawable.right_move);
                    leftShown=false;
                    prefs.setSidePosition(1);
                }else
                {
                    rightLayout.setVisibility(View.GONE);
                    leftLayout.setVisibility(View.VISIBLE);
                    posArrow.setBackgroundResource(R.drawable.left_move);
                    prefs.setSidePosition(0);
                    leftShown=true;
                }

            }
        });

        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level at once and
        // the labels fill without waiting.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // This is read after applyColors and before any panel interaction, so it is the color as
        // stored on opening.
        savedColor=prefs.getClockColor();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handle lets getInstance callers see that the screen is gone. Unregistering
        // matches the registration in onCreate.
        instance=null;
        unregisterReceiver(batteryReceiver);
    }

}
