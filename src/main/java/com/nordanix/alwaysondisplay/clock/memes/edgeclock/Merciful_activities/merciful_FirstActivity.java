/*
 * Serves as the app's home screen: it restarts the overlay service, highlights the saved clock
 * style and routes taps on its entries to the clock, customization, memo and lock-screen preview
 * screens. Ads start only once MobileAds initialization completes, which loads the banner and the
 * interstitial. The interstitial is shared state between the tap handlers and the ad callbacks. A
 * tap handler records the target in nextScreen and shows the ad, and the dismiss or failure
 * callback opens that target and loads the next ad. With no ad ready, the handler opens the target
 * at once.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_new_style.merciful_AnalogClockActivity;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_new_style.merciful_DigitalClocksActivity;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_new_style.merciful_SidebarClockActivity;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_services.merciful_OverlayService;

import preferences.AppPreferences;

import java.util.Map;

/**
 * The three animation callbacks are empty; the fields hold the views and preferences shared by the
 * click handlers and the selector refresh.
 */
public class merciful_FirstActivity extends Activity implements Animation.AnimationListener {

    ImageView toggleButton;
    ImageView previewView;
    ImageView guideView;
    AppPreferences prefs;
    LinearLayout digitalLayout,analogLayout,edgeLayout,digitalSelected,analogSelected,edgeSelected;
    /**
     * Code of the screen to open once the interstitial closes; it is written by PreviewLayout,
     * ClockStyleNew, TextFont and CustomizeSetting, and read only in
     * onAdDismissedFullScreenContent.
     */
    int nextScreen;
    String marketUrl = "market://details?id=";
    /**
     * Non-null only between a successful load and the moment the ad is shown or fails to show, so
     * a null value tells tap handlers to navigate directly.
     */
    public InterstitialAd interstitialAd;

    /**
     * Builds a new standard-size banner with the unit id from resources and appends it to the
     * container; each call adds one more banner view.
     */
    public static void loadBannerAd(Context context, LinearLayout banner_container) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(context.getResources().getString(R.string.admob_banner));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        banner_container.addView(adView);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.merciful_app_bar_main);
        LinearLayout banner_container = (LinearLayout) findViewById(R.id.banner_container);
        // Ads are requested only inside this callback, so no banner or interstitial load starts
        // before the SDK reports its adapter statuses.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Logs each mediation adapter's description and latency, purely for diagnostics.
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.e("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }
                loadInterstitial();
                // banner_container is captured from onCreate, which is why it is read inside the
                // callback rather than looked up again.
                loadBannerAd(merciful_FirstActivity.this,banner_container);
            }
        });

        previewView =(ImageView) findViewById(R.id.iv_preview);
        guideView =(ImageView) findViewById(R.id.iv_guide);

        prefs=new AppPreferences(merciful_FirstActivity.this);

        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before starting the guide because the guide screen opens its
                // pages only when this flag is true and otherwise bounces straight back here.
                prefs.setShowGuide(true);
                Intent intent=new Intent(merciful_FirstActivity.this, merciful_GuideActivity.class);
                startActivity(intent);
                finish();
            }
        });

        toggleButton = (ImageView) findViewById(R.id.btn_Firstservice);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored flag, not the button image, decides the direction, so the toggle
                // follows whatever state was last saved.
                if(prefs.isServiceEnabled())
                    stopOverlay();
                else
                    startOverlay();
            }
        });

        Intent in = new Intent(this, merciful_OverlayService.class);
        // Stopping before starting makes the service begin fresh on every launch of this screen;
        // the flags are then saved as enabled and not a startup launch.
        stopService(in);
        startService(in);
        prefs.setServiceEnabled(true);
        prefs.setStartupFlag(false);

        analogLayout =(LinearLayout) findViewById(R.id.ll_analog);
        analogSelected =(LinearLayout) findViewById(R.id.ll_analog_sel);
        digitalLayout =(LinearLayout) findViewById(R.id.ll_digi);
        digitalSelected =(LinearLayout) findViewById(R.id.ll_digi_sel);
        edgeLayout =(LinearLayout) findViewById(R.id.ll_edge);
        edgeSelected =(LinearLayout) findViewById(R.id.ll_edge_sel);

        // Runs after all six selector layouts are found, since updateSelectors dereferences them.
        updateSelectors();
    }

    private void loadInterstitial() {
        // Skips the request while an ad is already held, so an ad that is loaded but not yet shown
        // is never replaced.
        if (interstitialAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(
                    this,
                    getResources().getString(R.string.admob_interstitial),
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                            // Only registers the full-screen callbacks; the ad stays unshown until
                            // a tap handler calls show().
                            showInterstitial();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.e("tag", "=====" + loadAdError.getMessage());
                            // Leaves the field null so the tap handlers keep opening screens
                            // directly; no retry happens here.
                            interstitialAd = null;
                        }
                    }
            );
        }
    }
    private void showInterstitial() {
        // Registers the callbacks of the loaded ad; after it is dismissed the chosen screen opens.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Cleared as soon as the ad appears, so the held ad is used once and any tap
                // during display navigates without an ad.
                interstitialAd = null;
                Log.e("tag", "=====" + "The ad was shown.");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show: the ad is dropped and the chosen screen opens as
                // after a dismiss.
                Log.e("tag", "=====" + "The ad failed to show.");
                interstitialAd = null;
                // Reuses the dismiss path, so a failed show still reloads an ad and opens the
                // screen chosen in nextScreen.
                onAdDismissedFullScreenContent();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.e("tag", "=====" + "The ad was dismissed.");
                // Requests the next ad before navigating; the field is already null here, so the
                // guard in loadInterstitial lets the load proceed.
                loadInterstitial();
                // nextScreen is set by the tap handler just before show(); 1 analog, 2 sidebar, 3
                // customize, 4 on-lock. Any other value opens nothing.
                if (nextScreen == 1) {
                    startActivity(new Intent(merciful_FirstActivity.this, merciful_AnalogClockActivity.class));

                } else if (nextScreen == 2) {
                    startActivity(new Intent(merciful_FirstActivity.this, merciful_SidebarClockActivity.class));

                }else if (nextScreen == 3) {
                    startActivity(new Intent(merciful_FirstActivity.this, merciful_CustomizeClocks.class));

                }else if (nextScreen == 4) {
                    startActivity(new Intent(merciful_FirstActivity.this, merciful_OnLockActivity.class));

                }
            }

        });
    }

    /**
     * Sets nextScreen before showing the ad so the dismiss callback opens the matching screen;
     * with no ad loaded it opens directly.
     */
    public void PreviewLayout(View m){

        nextScreen=4;
        // A loaded ad defers navigation to the dismiss callback; for example, with an ad ready
        // this shows it and the lock-screen preview opens only after the user closes it.
        if(interstitialAd == null){
            startActivity(new Intent(merciful_FirstActivity.this, merciful_OnLockActivity.class));

        } else if(interstitialAd != null){
            interstitialAd.show(this);
        }else {
            startActivity(new Intent(merciful_FirstActivity.this, merciful_OnLockActivity.class));

        }
    }
    /**
     * Opens directly with no interstitial and leaves nextScreen unchanged.
     */
    public void ClockStyle(View m){
        startActivity(new Intent(merciful_FirstActivity.this, merciful_DigitalClocksActivity.class));
    }

    /**
     * Same pattern with code 2: opens the sidebar clock at once when no ad is held, otherwise
     * after the ad closes.
     */
    public void ClockStyleNew(View m){

        nextScreen=2;
        if(interstitialAd == null){
            startActivity(new Intent(merciful_FirstActivity.this, merciful_SidebarClockActivity.class));

        } else if(interstitialAd != null){
            interstitialAd.show(this);
        }else {
            startActivity(new Intent(merciful_FirstActivity.this, merciful_SidebarClockActivity.class));

        }
    }
    /**
     * Same pattern with code 1, which targets the analog clock screen.
     */
    public void TextFont(View v){

        nextScreen=1;
        if(interstitialAd == null){
            startActivity(new Intent(merciful_FirstActivity.this, merciful_AnalogClockActivity.class));

        } else if(interstitialAd != null){
            interstitialAd.show(this);
        }else {
            startActivity(new Intent(merciful_FirstActivity.this, merciful_AnalogClockActivity.class));
        }
    }

    /**
     * Opens the text-fonts screen directly, with no interstitial and no change to nextScreen.
     */
    public void CustomizeClocks(View v){
        startActivity(new Intent(merciful_FirstActivity.this, merciful_TextFontsActivity.class));
    }

    /**
     * Same pattern with code 3, which targets the customize screen.
     */
    public void CustomizeSetting(View v){
        nextScreen=3;
        if(interstitialAd == null){
            startActivity(new Intent(merciful_FirstActivity.this, merciful_CustomizeClocks.class));

        } else if(interstitialAd != null){
            interstitialAd.show(this);
        }else {
            startActivity(new Intent(merciful_FirstActivity.this, merciful_CustomizeClocks.class));
        }
    }
    /**
     * Opens the memo screen directly; no ad is involved.
     */
    public void MemoText(View m){

        startActivity(new Intent(merciful_FirstActivity.this, merciful_MemoActivity.class));
    }

    /**
     * The sidebar flag takes priority; otherwise every clock style value falls in one of the two
     * ranges. For example, style 2 highlights digital and style 5 highlights analog, so exactly
     * one entry shows its selected layout after a call.
     */
    public void updateSelectors(){
        if(prefs.isSidebarClockSelected()){
            resetSelectors();
            edgeLayout.setVisibility(View.GONE);
            edgeSelected.setVisibility(View.VISIBLE);
        }
        else if(prefs.getClockStyle()  <=  3 ){
            resetSelectors();
            digitalLayout.setVisibility(View.GONE);
            digitalSelected.setVisibility(View.VISIBLE);
        }
        else if(prefs.getClockStyle() >= 4 ){
            resetSelectors();
            analogLayout.setVisibility(View.GONE);
            analogSelected.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns all three entries to the unselected look so that updateSelectors can then mark a
     * single one.
     */
    public void resetSelectors(){
        analogLayout.setVisibility(View.VISIBLE);
        analogSelected.setVisibility(View.GONE);
        digitalLayout.setVisibility(View.VISIBLE);
        digitalSelected.setVisibility(View.GONE);
        edgeLayout.setVisibility(View.VISIBLE);
        edgeSelected.setVisibility(View.GONE);
    }

    /**
     * Starts the service, shows the on image and saves the enabled flag the toggle listener reads
     * next time.
     */
    private void startOverlay(){
        Intent i = new Intent(merciful_FirstActivity.this,merciful_OverlayService.class);
        startService(i);
        toggleButton.setBackgroundResource(R.drawable.toggle_on);
        prefs.setServiceEnabled(true);
    }

    /**
     * Reverses startOverlay step for step, so the button image, the service state and the stored
     * flag stay in agreement.
     */
    public void stopOverlay(){
        toggleButton.setBackgroundResource(R.drawable.toggle_off);
        Intent i = new Intent(merciful_FirstActivity.this, merciful_OverlayService.class);
        stopService(i);
        prefs.setServiceEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:
                // The settings item is consumed with no action; other items go to the default
                // handling.
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Refreshes the highlight after returning from a style screen that may have changed the
        // stored clock style or the sidebar choice.
        updateSelectors();
    }
}
