/*
 * Shows a swipeable, full-screen setup guide once per request. The guide appears only when the
 * preference flag is set. Otherwise the screen forwards immediately to the home screen. Showing
 * the pages clears the flag, and the back key always returns home.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import clock.settings.NotificationPermissionFragment;
import clock.settings.Step1Fragment;
import clock.settings.Step2Fragment;
import clock.settings.Step3Fragment;
import clock.settings.Step4Fragment;
import clock.settings.Step6Fragment;
import clock.settings.Step7Fragment;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;

import preferences.AppPreferences;

import me.relex.circleindicator.CircleIndicator;

public class merciful_GuideActivity extends AppCompatActivity {

    AppPreferences prefs;

    //Private Variables
    private ViewPager viewPager;

    private GuidePagerAdapter pagerAdapter;



    /**
     * Supplies a fixed set of seven fragments to the pager, each created on demand when the pager
     * asks for its position.
     */
    public class GuidePagerAdapter extends FragmentPagerAdapter {

        int pageCount = 7; // Number of guide pages

        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 asks for notification access first; positions 1 to 6 map to the step
            // fragments in the order they are listed here.
            switch (position) {
                case 0:
                    return new NotificationPermissionFragment();
                case 1:
                    return new Step1Fragment();
                case 2:
                    return new Step2Fragment();
                case 3:
                    return new Step3Fragment();
                case 4:
                    return new Step4Fragment();
                case 5:
                    return new Step6Fragment();
                case 6:
                    return new Step7Fragment();
            }
            // Reached only for positions outside 0..6, which getCount keeps the pager from
            // requesting.
            return null;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

    }

    /**
     * Finishing after starting home keeps the guide off the back stack.
     */
    public void openFirstActivity(){
        startActivity(new Intent(this, merciful_FirstActivity.class));
        finish();
    }

    public  void  showGuide(){
        // The layout is set before the check, so the guide layout is briefly in place even when
        // the screen forwards straight home.
        setContentView(R.layout.merciful_activity_guide);
        if (!prefs.shouldShowGuide()) {
            openFirstActivity();
        } else {
            viewPager = (ViewPager) findViewById(R.id.container);
            CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);

            pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());

            viewPager.setAdapter(pagerAdapter);
            indicator.setViewPager(viewPager);

            // Cleared once the pages are set up, so the next launch forwards home unless the flag
            // is set again first.
            prefs.setShowGuide(false);
        }
    }

    @Override
    public void onBackPressed(){
        startActivity(new Intent(merciful_GuideActivity.this, merciful_FirstActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must run before any content is attached, which showGuide does afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = new AppPreferences(this);
        showGuide();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

}
