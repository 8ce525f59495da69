/*
 * Runs a settings screen whose switches and two fold-out panels read and write the app's stored
 * options through one AppPreferences object. onCreate binds the views, builds settings, paints
 * every switch from stored values with refreshToggles, then attaches listeners; each switch
 * listener flips the stored flag and swaps the toggle_on/toggle_off drawable to match. The
 * notification and music switches first check whether merciful_GetNotiService appears among
 * running services; if not, they open the notification-listener settings and set
 * pendingNotiAccess, which onResume uses to switch notifications on once the service is found. The
 * brightness and charge panels each keep an open flag, reload their views and working value on
 * every open, and store that value only when OK is tapped.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.Merciful_activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_services.merciful_GetNotiService;
import preferences.AppPreferences;

/**
 * View references are found once in onCreate; every listener and refresh method below assumes they
 * are already set.
 */
public class merciful_CustomizeClocks extends Activity {

    /**
     * Created in onCreate before refreshToggles runs; each switch reads and writes its stored flag
     * here, so the stored value, not the drawable, decides what the next tap does.
     */
    AppPreferences settings;
    Button notiButton;
    Button singleTapButton;
    Button doubleTapButton;
    Button flingButton;
    Button batteryButton;
    Button musicControlButton;
    Button batteryModButton;
    Button lockedButton;

    Button brightnessButton;
    Button chargeOptionButton;

    /**
     * The Layout fields are the fold-out panel bodies that get shown or hidden; the Container
     * fields are the tappable headers that open and close them.
     */
    RelativeLayout brightnessLayout;
    RelativeLayout chargeOptionLayout;

    RelativeLayout chargeContainer;
    RelativeLayout brightnessContainer;

    SeekBar brightnessSeekBar;
    /**
     * Raw brightness on the system's 0–255 scale: filled from the system setting on each panel
     * open, raised to at least 20 by slider moves, and written back when a drag ends.
     */
    private int brightness;
    /**
     * contentResolver and window are set in setupBrightnessPanel and used later by the slider
     * listener, so that listener relies on a panel open having happened first.
     */
    private ContentResolver contentResolver;
    private Window window;
    TextView percentageText;

    /**
     * These open flags decide whether the next tap on a panel header or its arrow hides or shows
     * the panel; OK and Cancel also reset them to false.
     */
    boolean brightnessPanelOpen = false;
    boolean chargePanelOpen = false;

    // Tracks if we sent the user to notification access settings
    boolean pendingNotiAccess = false;

    // Helper: check if the notification listener service is actually alive
    private boolean isNotiServiceRunning() {
        // Walks the running-service list and returns true on the first entry whose class name
        // equals merciful_GetNotiService's full name; returns false if none matches, including
        // when the list is empty.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (merciful_GetNotiService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called once at the end of onCreate. Each listener reads the stored flag, writes its opposite
     * and sets the matching drawable, so a tap on an on switch stores false and shows toggle_off.
     * The notification switch gets its listener in onCreate instead.
     */
    public void setToggleListeners() {
        singleTapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settings.isSingleTapEnabled()) {
                    singleTapButton.setBackgroundResource(R.drawable.toggle_off);
                    settings.setSingleTapEnabled(false);
                } else {
                    singleTapButton.setBackgroundResource(R.drawable.toggle_on);
                    settings.setSingleTapEnabled(true);
                }
            }
        });

        doubleTapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settings.isDoubleTapEnabled()) {
                    doubleTapButton.setBackgroundResource(R.drawable.toggle_off);
                    settings.setDoubleTapEnabled(false);
                } else {
                    doubleTapButton.setBackgroundResource(R.drawable.toggle_on);
                    settings.setDoubleTapEnabled(true);
                }
            }
        });
        flingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settings.isFlingEnabled()) {
                    flingButton.setBackgroundResource(R.drawable.toggle_off);
                    settings.setFlingEnabled(false);
                } else {
                    flingButton.setBackgroundResource(R.drawable.toggle_on);
                    settings.setFlingEnabled(true);
                }
            }
        });
        batteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settings.isBatteryEnabled()) {
                    batteryButton.setBackgroundResource(R.drawable.toggle_off);
                    settings.setBatteryEnabled(false);
                } else {
                    batteryButton.setBackgroundResource(R.drawable.toggle_on);
                    settings.setBatteryEnabled(true);
                }
            }
        });
        batteryModButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settings.isBatteryModEnabled()) {
                    batteryModButton.setBackgroundResource(R.drawable.toggle_off);
                    settings.setBatteryModEnabled(false);
                } else {
                    batteryModButton.setBackgroundResource(R.drawable.toggle_on);
                    settings.setBatteryModEnabled(true);
                }
            }
        });
        lockedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (settings.isLockedEnabled()) {
                    lockedButton.setBackgroundResource(R.drawable. toggle_off);
                    settings.setLockedEnabled(false);
                } else {
                    lockedButton.setBackgroundResource(R.drawable.toggle_on);
                    settings.setLockedEnabled(true);
                }
            }
        });
        musicControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Music control can only be flipped while the listener service runs; otherwise the
                // tap leaves the stored flag untouched, and pendingNotiAccess lets onResume react
                // when the user comes back.
                if (!isNotiServiceRunning()) {
                    // Service not running — open notification access settings
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    pendingNotiAccess = true;
                } else {
                    if (settings.isMusicControlEnabled()) {
                        settings.setMusicControlEnabled(false);
                        musicControlButton.setBackgroundResource(R.drawable.toggle_off);
                    } else {
                        settings.setMusicControlEnabled(true);
                        musicControlButton.setBackgroundResource(R.drawable.toggle_on);
                    }
                }
            }
        });
    }

    /**
     * Paints every switch from stored values; called from onCreate. Notification and music depend
     * on the service check, so a stored true cannot show as on while the service is absent.
     */
    public void refreshToggles() {
        if (isNotiServiceRunning()) {
            // Service is alive — show saved states
            if (settings.isNotiEnabled()) {
                notiButton.setBackgroundResource(R.drawable.toggle_on);
            } else {
                notiButton.setBackgroundResource(R.drawable.toggle_off);
            }
            if (settings.isMusicControlEnabled()) {
                musicControlButton.setBackgroundResource(R.drawable.toggle_on);
            } else {
                musicControlButton.setBackgroundResource(R.drawable.toggle_off);
            }
        } else {
            // Service not running — force off and persist it
            notiButton.setBackgroundResource(R.drawable.toggle_off);
            settings.setNotiEnabled(false);
            musicControlButton.setBackgroundResource(R.drawable.toggle_off);
            settings.setMusicControlEnabled(false);
        }

        // The remaining switches follow their stored flags alone, with no service check.
        if (settings.isSingleTapEnabled()) {
            singleTapButton.setBackgroundResource(R.drawable.toggle_on);
        } else {
            singleTapButton.setBackgroundResource(R.drawable. toggle_off);
        }

        if (settings.isDoubleTapEnabled()) {
            doubleTapButton.setBackgroundResource(R.drawable.toggle_on);
        } else {
            doubleTapButton.setBackgroundResource(R.drawable.toggle_off);
        }

        if (settings.isFlingEnabled()) {
            flingButton.setBackgroundResource(R.drawable.toggle_on);
        } else {
            flingButton.setBackgroundResource(R.drawable.toggle_off);
        }

        if (settings.isBatteryEnabled()) {
            batteryButton.setBackgroundResource(R.drawable.toggle_on);
        } else {
            batteryButton.setBackgroundResource(R.drawable.toggle_off);
        }

        if (settings.isBatteryModEnabled()) {
            batteryModButton.setBackgroundResource(R.drawable.toggle_on);
        } else {
            batteryModButton.setBackgroundResource(R.drawable.toggle_off);
        }

        if (settings.isLockedEnabled()) {
            lockedButton.setBackgroundResource(R.drawable.toggle_on);
        } else {
            lockedButton.setBackgroundResource(R.drawable.toggle_off);
        }
    }

    /**
     * Closes the panel if open; otherwise opens it only when brightness writes are allowed. Below
     * Android M the short-circuit skips Settings.System.canWrite, which exists only from M on.
     * Without permission it opens this app's write-settings page and leaves brightnessPanelOpen
     * false, so the next tap checks again.
     */
    public void toggleBrightnessPanel() {
        if (brightnessPanelOpen) {
            brightnessLayout.setVisibility(View.GONE);
            brightnessButton.setBackgroundResource(R.drawable.down);
            brightnessPanelOpen = false;
        } else {
            //Android M & Up - For writing brightness
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(getApplicationContext())) {
                brightnessLayout.setVisibility(View.VISIBLE);
                brightnessButton.setBackgroundResource(R.drawable.up);
                brightnessPanelOpen = true;
                setupBrightnessPanel();
            } else {
                // Open settings for permission
                startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                        .setData(Uri.parse("package:" + getPackageName()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    /**
     * Shown brightness as a percent, and the value OK saves. Each open sets it from the system
     * brightness; the slider changes it.
     */
    int brightnessPercent = 50;

    /**
     * Runs on each panel open: rebinds the panel's views, loads the current system brightness into
     * the slider and percent text, and sets the slider, OK and Cancel listeners, each set call
     * replacing the listener from the previous open.
     */
    public void setupBrightnessPanel() {

        Button okButton, cancelButton;
        okButton = findViewById(R.id.btn_upd_dok);
        cancelButton = findViewById(R.id.btn_upd_dcancel);

        brightnessSeekBar= findViewById(R.id.seekBar);
        percentageText = findViewById(R.id.txtPercentage);

        // Shows the last percent until the system value is read below.
        percentageText.setText(brightnessPercent+" %");

        contentResolver = getContentResolver();
        window = getWindow();
        // 255 matches the 0–255 range of Settings.System.SCREEN_BRIGHTNESS, so slider progress and
        // the raw setting share one scale; key presses move one unit.
        brightnessSeekBar.setMax(255);
        brightnessSeekBar.setKeyProgressIncrement(1);

        try {
            // On SettingNotFoundException brightness keeps its previous value, 0 before any
            // successful read, and the slider and percent use that.
            brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }

        brightnessSeekBar.setProgress(brightness);

        // Percent truncates: 128 gives 100*128/255 = 50.19, shown as 50 %; 255 gives 100.
        brightnessPercent = (int)(100 * ((float)brightness / 255));
        percentageText.setText(brightnessPercent+" %");

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values at or below 20 are raised to 20, so a drag to 0 keeps brightness at 20
                // and shows 7 % (100*20/255 = 7.84, truncated); the thumb itself stays where it
                // was dragged.
                if (progress <= 20) {
                    brightness = 20;
                }
                else {
                    brightness = progress;
                }

                brightnessPercent = (int)(100 * ((float)brightness / 255));
                percentageText.setText(brightnessPercent+" %");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writes only when the drag ends, not on every step, and relies on the write
                // permission checked in toggleBrightnessPanel. The window attribute takes a 0–1
                // fraction, so 128 becomes about 0.502, and this screen changes at once.
                android.provider.Settings.System.putInt(contentResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
                WindowManager.LayoutParams layoutparams = window.getAttributes();
                layoutparams.screenBrightness = brightness / (float)255;
                window.setAttributes(layoutparams);
            }
        });

        // Cancel only hides the panel; brightness already written by a finished drag stays in the
        // system setting and the window, and the stored percent is unchanged.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brightnessLayout.setVisibility(View.GONE);
                brightnessButton.setBackgroundResource(R.drawable.down);
                brightnessPanelOpen = false;
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the 0–100 percent, not the raw 0–255 value.
                settings.setBrightness(brightnessPercent);
                brightnessLayout.setVisibility(View.GONE);
                brightnessButton.setBackgroundResource(R.drawable.down);
                brightnessPanelOpen = false;
            }
        });

    }

    /**
     * Works like toggleBrightnessPanel but needs no permission; every open calls setupChargePanel,
     * which reloads the stored mode.
     */
    public void toggleChargePanel() {
        if (chargePanelOpen) {
            chargeOptionLayout.setVisibility(View.GONE);
            chargeOptionButton.setBackgroundResource(R.drawable.down);
            chargePanelOpen = false;
        } else {
            chargeOptionLayout.setVisibility(View.VISIBLE);
            chargeOptionButton.setBackgroundResource(R.drawable.up);
            chargePanelOpen = true;
            setupChargePanel();
        }
    }

    /**
     * Working choice for the charge panel, and the value OK saves. Each open loads it from
     * settings, so OK without tapping a row saves the ticked row.
     */
    int chargeMode = 1;

    /**
     * Binds three rows, each a layout holding a check-box button and a label; the chosen row gets
     * luko_cb_on and linecolor text, the others luko_cb_off and txtblack. Row taps change only
     * chargeMode and the look; nothing is stored until OK.
     */
    public void setupChargePanel() {

        Button charge1Button, charge2Button, charge3Button, chargeCancelButton, chargeOkButton;
        TextView charge1Text, charge2Text, charge3Text;

        charge1Button = findViewById(R.id.btn_charge1);
        charge2Button = findViewById(R.id.btn_charge2);
        charge3Button = findViewById(R.id.btn_charge3);
        chargeCancelButton = findViewById(R.id.btn_charg_cancel);
        chargeOkButton = findViewById(R.id.btn_charg_ok);

        charge1Text = findViewById(R.id.txt_charg1);
        charge2Text = findViewById(R.id.txt_charg2);
        charge3Text = findViewById(R.id.txt_charg3);

        RelativeLayout rlayout1 = findViewById(R.id.rel_charge1);
        RelativeLayout rlayout2 = findViewById(R.id.rel_charge2);
        RelativeLayout rlayout3 = findViewById(R.id.rel_charge3);


        // Only 1, 2 and 3 tick a row; for any other stored value no row looks chosen and
        // chargeMode keeps that value, so OK stores it back unchanged.
        chargeMode = settings.getChargeMode();
        if (settings.getChargeMode() == 1) {
            charge1Button.setBackgroundResource(R.drawable.luko_cb_on);
            charge2Button.setBackgroundResource(R.drawable.luko_cb_off);
            charge3Button.setBackgroundResource(R.drawable.luko_cb_off);
            charge1Text.setTextColor(getResources().getColor(R.color.linecolor));
            charge2Text.setTextColor(getResources().getColor(R.color.txtblack));
            charge3Text.setTextColor(getResources().getColor(R.color.txtblack));
        } else if (settings.getChargeMode() == 2) {
            charge1Button.setBackgroundResource(R.drawable.luko_cb_off);
            charge1Text.setTextColor(getResources().getColor(R.color.txtblack));
            charge2Text.setTextColor(getResources().getColor(R.color.linecolor));
            charge3Text.setTextColor(getResources().getColor(R.color.txtblack));
            charge2Button.setBackgroundResource(R.drawable.luko_cb_on);
            charge3Button.setBackgroundResource(R.drawable.luko_cb_off);
        } else if (settings.getChargeMode() == 3) {
            charge1Button.setBackgroundResource(R.drawable.luko_cb_off);
            charge2Button.setBackgroundResource(R.drawable.luko_cb_off);
            charge3Button.setBackgroundResource(R.drawable.luko_cb_on);
            charge1Text.setTextColor(getResources().getColor(R.color.txtblack));
            charge2Text.setTextColor(getResources().getColor(R.color.txtblack));
            charge3Text.setTextColor(getResources().getColor(R.color.linecolor));
        }

        // Each row listener captures the views found on this open and replaces the listener set on
        // the previous open.
        rlayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeMode = 1;
                charge1Button.setBackgroundResource(R.drawable.luko_cb_on);
                charge2Button.setBackgroundResource(R.drawable.luko_cb_off);
                charge3Button.setBackgroundResource(R.drawable.luko_cb_off);
                charge1Text.setTextColor(getResources().getColor(R.color.linecolor));
                charge2Text.setTextColor(getResources().getColor(R.color.txtblack));
                charge3Text.setTextColor(getResources().getColor(R.color.txtblack));
            }
        });
        rlayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeMode = 2;
                charge1Button.setBackgroundResource(R.drawable.luko_cb_off);
                charge2Button.setBackgroundResource(R.drawable.luko_cb_on);
                charge3Button.setBackgroundResource(R.drawable.luko_cb_off);
                charge1Text.setTextColor(getResources().getColor(R.color.txtblack));
                charge2Text.setTextColor(getResources().getColor(R.color.linecolor));
                charge3Text.setTextColor(getResources().getColor(R.color.txtblack));
            }
        });
        rlayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeMode = 3;
                charge1Button.setBackgroundResource(R.drawable.luko_cb_off);
                charge2Button.setBackgroundResource(R.drawable.luko_cb_off);
                charge3Button.setBackgroundResource(R.drawable.luko_cb_on);
                charge1Text.setTextColor(getResources().getColor(R.color.txtblack));
                charge2Text.setTextColor(getResources().getColor(R.color.txtblack));
                charge3Text.setTextColor(getResources().getColor(R.color.linecolor));
            }
        });

        chargeOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the working mode, then hides the panel the same way toggleChargePanel
                // does.
                settings.setChargeMode(chargeMode);
                chargeOptionLayout.setVisibility(View.GONE);
                chargeOptionButton.setBackgroundResource(R.drawable.down);
                chargePanelOpen = false;
            }
        });

        // Cancel discards the tapped row: the next open loads the stored mode again.
        chargeCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeOptionLayout.setVisibility(View.GONE);
                chargeOptionButton.setBackgroundResource(R.drawable.down);
                chargePanelOpen = false;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back closes this screen with finish(); a working brightness percent or charge mode not
        // yet confirmed with OK is not stored.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws;
        // together with FLAG_FULLSCREEN it removes the title bar and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.merciful_activity_customize_clocks);

        notiButton = findViewById(R.id.btn_noti);
        singleTapButton = findViewById(R.id.btn_single_tap);
        doubleTapButton = findViewById(R.id.btn_double_tap);
        flingButton = findViewById(R.id.btn_filing);
        batteryButton = findViewById(R.id.btn_battery);
        musicControlButton = findViewById(R.id.btn_music_controll);
        batteryModButton = findViewById(R.id.btn_batterymod);
        lockedButton = findViewById(R.id.btn_locked);

        brightnessButton = findViewById(R.id.btn_brightness);
        chargeOptionButton = findViewById(R.id.btn_charg_opt);
        chargeOptionLayout = findViewById(R.id.rel_charg_opt);

        chargeContainer = findViewById(R.id.rel_charg_cont);
        brightnessContainer = findViewById(R.id.rel_bright_cont);

        brightnessLayout = findViewById(R.id.rel_brightness);

        // settings must exist before refreshToggles and the listeners below, which all read it,
        // and the views found above must exist before refreshToggles paints them.
        settings = new AppPreferences(this);

        refreshToggles();

        // Same gate as the music switch: without the service, the tap opens notification access
        // and marks pendingNotiAccess instead of changing the stored flag.
        notiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNotiServiceRunning()) {
                    // Service not running — open notification access settings
                    startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                    pendingNotiAccess = true;
                } else {
                    if (settings.isNotiEnabled()) {
                        settings.setNotiEnabled(false);
                        notiButton.setBackgroundResource(R.drawable.toggle_off);
                    } else {
                        settings.setNotiEnabled(true);
                        notiButton.setBackgroundResource(R.drawable.toggle_on);
                    }
                }
            }
        });

        // The header container and its arrow button both open or close the same panel.
        brightnessContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBrightnessPanel();
            }
        });
        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBrightnessPanel();
            }
        });
        chargeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleChargePanel();
            }
        });
        chargeOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleChargePanel();
            }
        });

        // Attached last, after refreshToggles has painted the starting states.
        setToggleListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Also runs on first start, when pendingNotiAccess is false. After a trip to notification
        // access, a running service turns notifications on and clears the flag; if it is still not
        // running the flag stays set, so a later resume checks again. The music switch is left as
        // it was.
        super.onResume();
        // If user returned from notification access settings and service is now running
        if (pendingNotiAccess) {
            if (isNotiServiceRunning()) {
                settings.setNotiEnabled(true);
                notiButton.setBackgroundResource(R.drawable.toggle_on);
                pendingNotiAccess = false;
            }
        }
    }

}
