/*
 * Lets the user pick one of four digital clock styles (0 to 3) and preview them before saving.
 * ClockHelper.applyStyle draws the chosen style into clockContainer. onCreate binds the views and
 * calls applyClockStyle to restore the stored style and recolor text and backgrounds, then fills
 * the color grid, the date and the battery line and records the launch color. Tile taps re-render
 * with a new in-memory selectedStyle. While the static selectedFont is 26, they also store a
 * default font style. Apply saves the style with saveStyle, while Cancel and back restore the
 * launch color. Final fonts are set at the end of onCreate, either from assets or from
 * TypefaceHelper.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_new_style;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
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

import androidx.appcompat.app.AppCompatActivity;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.ClockHelper;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.TypefaceHelper;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.merciful_CustomDigitalClock;

import clock.settings.ColorPickerAdapter;

import preferences.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class merciful_DigitalClocksActivity extends AppCompatActivity {
    /**
     * Both views take the stored color. Their final fonts are set at the end of onCreate, after
     * applyClockStyle has already given digitalClockAlt the asset font.
     */
    merciful_CustomDigitalClock digitalClockAlt, digitalClockMain;
    TextView dateText, minutesText7, minutesText8,hourText8;
    ColorPickerAdapter colorAdapter;
    AppPreferences settings;
    /**
     * Tiles: style7Layout stands for style 0, style8Layout for 1, digitalStyleLayout for 2 and
     * blueStyleLayout for 3. Only the chosen tile carries shadow_new_sel.
     */
    RelativeLayout style7Layout, style8Layout, colorLayout, digitalStyleLayout,blueStyleLayout;
    /**
     * colorBackground and iconBackground have their background drawables recolored with the stored
     * color. batteryLayout holds the battery text and is hidden for style 0.
     */
    RelativeLayout colorBackground,iconBackground,batteryLayout;
    // selectedColor holds the color at launch so cancel can restore it
    int selectedStyle = 1,selectedColor = -1;
    ClockHelper clockHelper;
    LinearLayout clockContainer,clocksList,clockButton,showPopupLayout;
    ImageView arrowLeft,arrowRight,backImage;
    /**
     * Assigned in onCreate once all views are bound, and reset to null in onDestroy.
     */
    public static merciful_DigitalClocksActivity activeInstance;
    /**
     * Static, so every instance shares it. While it equals 26, each style choice also stores a
     * default font style, and onCreate uses applyDefaultTypeface. Any other value makes onCreate
     * use applyHelperTypeface with the stored font style.
     */
    public static int selectedFont=26;

    public static merciful_DigitalClocksActivity getInstance() {
        return activeInstance;
    }

    /**
     * Stores selectedStyle and turns the sidebar clock off; the color now in settings is kept.
     */
    public void DigiClockApply(View v) {
        settings.setSideClockEnabled(false);
        saveStyle();
        finish();
    }

    /**
     * Restores the color captured in onCreate and closes; selectedStyle is discarded.
     */
    public void DigiClockCancel(View v) {
        settings.setClockColor(selectedColor);
        finish();
    }

    /**
     * Produces text such as "Mon,05 March": the short weekday, a comma with no space, then the day
     * and full month in the default locale.
     */
    public void updateDate() {
        SimpleDateFormat formate = new SimpleDateFormat("dd MMMM");
        String date = formate.format(Calendar.getInstance().getTime());
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EE");
        String dayOfWeek = simpleDateformat.format(new Date());
        dateText.setText(dayOfWeek + "," + date);

        dateText.setTypeface(Typeface.createFromAsset(this.getAssets(), "abcd.TTF"));
    }


    /**
     * Restores the stored style. 0 and 1 get their clock redrawn at once through
     * updateDigitalTime, 2 is rendered as is, and any other value becomes 3 with the back image
     * shown. For example, a stored 9 previews style 3, and a later Apply saves 3.
     */
    public void applyClockStyle() {
        if (settings.getClockStyle() == 0) {
            clockHelper.applyStyle(0,clockContainer, this);
            // Styles 0 and 1 get an immediate updateDigitalTime so the preview shows the time at once
            // and is not left blank.
            clockHelper.getNewStyleClock().updateDigitalTime();
            resetStyleBackgrounds();
            style7Layout.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedStyle=0;
            backImage.setVisibility(View.GONE);
        }
        else if (settings.getClockStyle() == 1) {
            clockHelper.applyStyle(1,clockContainer, this);
            clockHelper.getS8Clock().updateDigitalTime();
            resetStyleBackgrounds();
            style8Layout.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedStyle=1;
            backImage.setVisibility(View.GONE);
        }
        else if (settings.getClockStyle() == 2) {
            // With selectedFont at 26, style 2 stores font style 1 and style 3 stores font style
            // 4. Styles 0 and 1 leave the stored font style unchanged here, whereas their tile
            // handlers store 0.
            if (selectedFont==26){
                settings.setFontStyle(1);
            }

            clockHelper.applyStyle(2,clockContainer, this);
            resetStyleBackgrounds();
            digitalStyleLayout.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedStyle=2;
            backImage.setVisibility(View.GONE);
        }
        else {
            if (selectedFont==26){
                settings.setFontStyle(4);
            }
            clockHelper.applyStyle(3,clockContainer, this);
            resetStyleBackgrounds();
            blueStyleLayout.setBackgroundResource(R.drawable.shadow_new_sel);
            selectedStyle=3;

            backImage.setVisibility(View.VISIBLE);
        }

        // Recolors by the drawable's concrete type: ShapeDrawable through its Paint,
        // GradientDrawable as a solid fill, and ColorDrawable directly. A null background or any
        // other drawable type is left untouched.
        Drawable colorBackgroundDrawable=colorBackground.getBackground();
        Drawable iconBackgroundDrawable=iconBackground.getBackground();

        if (colorBackgroundDrawable instanceof ShapeDrawable) {
            ShapeDrawable shapeDrawable = (ShapeDrawable)colorBackgroundDrawable;
            shapeDrawable.getPaint().setColor(settings.getClockColor());
        } else if (colorBackgroundDrawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable)colorBackgroundDrawable;
            gradientDrawable.setColor(settings.getClockColor());
        } else if (colorBackgroundDrawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable)colorBackgroundDrawable;
            colorDrawable.setColor(settings.getClockColor());
        }

        if (iconBackgroundDrawable instanceof ShapeDrawable) {
            ShapeDrawable shapeDrawable = (ShapeDrawable)iconBackgroundDrawable;
            shapeDrawable.getPaint().setColor(settings.getClockColor());
        } else if (iconBackgroundDrawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable)iconBackgroundDrawable;
            gradientDrawable.setColor(settings.getClockColor());
        } else if (iconBackgroundDrawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable)iconBackgroundDrawable;
            colorDrawable.setColor(settings.getClockColor());
        }
        minutesText7.setTextColor(settings.getClockColor());
        minutesText8.setTextColor(settings.getClockColor());
        hourText8.setTextColor(settings.getClockColor());
        digitalClockAlt.setTextColor(settings.getClockColor());
        digitalClockMain.setTextColor(settings.getClockColor());
        // Only provisional: onCreate sets the fonts again at its end, so the font finally shown
        // depends on selectedFont.
        digitalClockAlt.setTypeface(Typeface.createFromAsset(this.getAssets(), "abcd.TTF"));
    }

    /**
     * Re-renders with the in-memory selectedStyle rather than the stored one, so an unsaved tile
     * choice is kept. It then repeats applyClockStyle's recoloring. It leaves fonts, tile
     * highlights, battery and date visibility alone, and it does not call updateDigitalTime.
     */
    public void refreshColors() {
        clockHelper.applyStyle(selectedStyle, clockContainer, this);

        minutesText7.setTextColor(settings.getClockColor());
        minutesText8.setTextColor(settings.getClockColor());
        hourText8.setTextColor(settings.getClockColor());
        digitalClockAlt.setTextColor(settings.getClockColor());
        digitalClockMain.setTextColor(settings.getClockColor());
        Drawable colorBackgroundDrawable = colorBackground.getBackground();
        Drawable iconBackgroundDrawable = iconBackground.getBackground();

        if (colorBackgroundDrawable instanceof ShapeDrawable) {
            ShapeDrawable shapeDrawable = (ShapeDrawable) colorBackgroundDrawable;
            shapeDrawable.getPaint().setColor(settings.getClockColor());
        } else if (colorBackgroundDrawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) colorBackgroundDrawable;
            gradientDrawable.setColor(settings.getClockColor());
        } else if (colorBackgroundDrawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) colorBackgroundDrawable;
            colorDrawable.setColor(settings.getClockColor());
        }

        if (iconBackgroundDrawable instanceof ShapeDrawable) {
            ShapeDrawable shapeDrawable = (ShapeDrawable) iconBackgroundDrawable;
            shapeDrawable.getPaint().setColor(settings.getClockColor());
        } else if (iconBackgroundDrawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) iconBackgroundDrawable;
            gradientDrawable.setColor(settings.getClockColor());
        } else if (iconBackgroundDrawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) iconBackgroundDrawable;
            colorDrawable.setColor(settings.getClockColor());
        }
    }

    /**
     * Must run before one tile is highlighted, so that only one tile keeps shadow_new_sel.
     */
    public void resetStyleBackgrounds() {
        style7Layout.setBackgroundResource(R.drawable.shadow_new);
        style8Layout.setBackgroundResource(R.drawable.shadow_new);
        blueStyleLayout.setBackgroundResource(R.drawable.shadow_new);
        digitalStyleLayout.setBackgroundResource(R.drawable.shadow_new);
    }

    public void setupColorGrid() {

        this.colorAdapter = new ColorPickerAdapter(merciful_DigitalClocksActivity.this, 14, 1);
        GridView gridView = (GridView) findViewById(R.id.gv_color);
        gridView.setAdapter(this.colorAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            }
        });

    }

    /**
     * Persists only the style; the stored color is left as it is. It is called from
     * DigiClockApply.
     */
    public void saveStyle() {
        settings.setClockStyle(selectedStyle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activeInstance=null;
    }
    /**
     * Same effect as DigiClockCancel.
     */
    @Override
    public void onBackPressed() {
        settings.setClockColor(selectedColor);
        finish();
    }
    /**
     * The window feature and flags are requested before setContentView, and all views are bound
     * before activeInstance is set and applyClockStyle runs, since that method touches most of
     * them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both must be set before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.merciful_activity_digital_clocks);
        blueStyleLayout=(RelativeLayout)findViewById(R.id.rel_digi_blue);
        digitalStyleLayout=(RelativeLayout)findViewById(R.id.rel_digi);
        style7Layout=(RelativeLayout)findViewById(R.id.rel_s7);
        style8Layout=(RelativeLayout)findViewById(R.id.rel_s8);
        colorLayout=(RelativeLayout)findViewById(R.id.rel_color);
        colorBackground=(RelativeLayout)findViewById(R.id.rel_digi_col);
        iconBackground=(RelativeLayout)findViewById(R.id.rel_digi_ic);
        batteryLayout=(RelativeLayout)findViewById(R.id.rel_battery);
        clockContainer=(LinearLayout)findViewById(R.id.linear_clock);
        digitalClockAlt=(merciful_CustomDigitalClock)findViewById(R.id.DigitalClock0);
        digitalClockMain=(merciful_CustomDigitalClock)findViewById(R.id.DigitalClock);
        dateText=(TextView)findViewById(R.id.tv_date);
        arrowLeft=(ImageView)findViewById(R.id.iv_arrow_left);
        arrowRight=(ImageView)findViewById(R.id.iv_arrow_right);
        clockButton=(LinearLayout)findViewById(R.id.ll_clock);
        clocksList=(LinearLayout)findViewById(R.id.ll_clocks);
        showPopupLayout=(LinearLayout)findViewById(R.id.ll_show_popup);
        settings = new AppPreferences(this);
        clockHelper = new ClockHelper();
        backImage=(ImageView)findViewById(R.id.iv_digi_back);
        minutesText8 =(TextView)findViewById(R.id.txt_digital_min_s8);
        hourText8 =(TextView)findViewById(R.id.digital_hour_s8);
        minutesText7=(TextView)findViewById(R.id.txt_digital_mins7);
        activeInstance=this;

        // Reads the stored style, so it needs settings and clockHelper, both created just above.
        applyClockStyle();
        setupColorGrid();
        updateDate();
// Taken after the setup calls and before any tile or color change on this screen; Cancel and back
// restore this value.
selectedColor=settings.getClockColor();
        // Decides battery and date visibility from the stored style, which matches the preview
        // applyClockStyle just rendered.
        updateBattery();
        // Shows the style list and hides the color panel, swapping which arrow is visible.
        // showPopupLayout does the reverse.
        clockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clocksList.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(View.GONE);
                arrowRight.setVisibility(View.GONE);
                arrowLeft.setVisibility(View.VISIBLE);

            }
        });
        showPopupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clocksList.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                arrowRight.setVisibility(View.VISIBLE);
                arrowLeft.setVisibility(View.GONE);

            }
        });

        // Tile handlers set the highlight, store a default font style while selectedFont is 26,
        // update selectedStyle and re-render. They also set battery, date and back-image
        // visibility: style 0 hides battery and date, and only style 3 shows the back image.
        blueStyleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStyleBackgrounds();
                blueStyleLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                if (selectedFont==26){
                    settings.setFontStyle(4);
                }
                selectedStyle=3;
                clockHelper.applyStyle(3,clockContainer, merciful_DigitalClocksActivity.this);
                batteryLayout.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
                backImage.setVisibility(View.VISIBLE);
            }
        });
        digitalStyleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStyleBackgrounds();
                digitalStyleLayout.setBackgroundResource(R.drawable.shadow_new_sel);
                if (selectedFont==26){
                    settings.setFontStyle(1);
                }
                selectedStyle=2;
                clockHelper.applyStyle(2,clockContainer, merciful_DigitalClocksActivity.this);
                batteryLayout.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
                backImage.setVisibility(View.GONE);
            }
        });
        style7Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStyleBackgrounds();
                style7Layout.setBackgroundResource(R.drawable.shadow_new_sel);
                if (selectedFont==26){
                    settings.setFontStyle(0);
                }
                 selectedStyle=0;
                clockHelper.applyStyle(0,clockContainer, merciful_DigitalClocksActivity.this);
                // Draws the time at once so the new style-0 preview is not left empty.
                clockHelper.getNewStyleClock().updateDigitalTime();
                batteryLayout.setVisibility(View.GONE);
                dateText.setVisibility(View.GONE);
                backImage.setVisibility(View.GONE);
            }
        });
        style8Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetStyleBackgrounds();
                style8Layout.setBackgroundResource(R.drawable.shadow_new_sel);
                if (selectedFont==26){
                    settings.setFontStyle(0);
                }

                // Here applyStyle runs before selectedStyle is set; nothing between the two lines
                // reads selectedStyle.
                clockHelper.applyStyle(1,clockContainer, merciful_DigitalClocksActivity.this);
                clockHelper.getS8Clock().updateDigitalTime();
                selectedStyle=1;
                batteryLayout.setVisibility(View.VISIBLE);
                dateText.setVisibility(View.VISIBLE);
                backImage.setVisibility(View.GONE);
            }
        });
        // Runs last so it overrides the asset font that applyClockStyle set earlier on
        // digitalClockAlt.
        if (selectedFont==26){
            applyDefaultTypeface();
        }
        else {
            applyHelperTypeface();
        }

    }

    /**
     * Style 0 hides both the battery line and the date; every other stored style shows them. It
     * checks the stored style, not selectedStyle.
     */
    public void updateBattery() {
        int visibility=View.GONE;
        if (settings.getClockStyle()==0){
            visibility=View.GONE;
            batteryLayout.setVisibility(visibility);
        }
        else {
            visibility=View.VISIBLE;
            batteryLayout.setVisibility(visibility);
        }

        dateText.setVisibility(visibility);
        TextView battery = (TextView) findViewById(R.id.txt_battery);
        // Shows the stored battery level with a percent sign, for example 57 becomes "57%".
        battery.setText(settings.getBatteryLevel() + "%");
    }
    /**
     * Every text view gets abcd.TTF except digitalClockMain, which gets f3.ttf. Each call loads
     * the assets again.
     */
    public void applyDefaultTypeface(){
        digitalClockAlt.setTypeface(Typeface.createFromAsset(this.getAssets(), "abcd.TTF"));
        digitalClockMain.setTypeface(Typeface.createFromAsset(this.getAssets(), "f3.ttf"));
        minutesText7.setTypeface(Typeface.createFromAsset(this.getAssets(), "abcd.TTF"));
        minutesText8.setTypeface(Typeface.createFromAsset(this.getAssets(), "abcd.TTF"));
        hourText8.setTypeface(Typeface.createFromAsset(this.getAssets(), "abcd.TTF"));
    }
    /**
     * All five views get a typeface built from the same stored font style, which tile taps may
     * have changed while selectedFont is 26.
     */
    public void applyHelperTypeface(){
        TypefaceHelper typefaceHelper = new TypefaceHelper();
        digitalClockAlt.setTypeface(typefaceHelper.getTypeface(merciful_DigitalClocksActivity.this,settings.getFontStyle()));
        digitalClockMain.setTypeface(typefaceHelper.getTypeface(merciful_DigitalClocksActivity.this,settings.getFontStyle()));
        minutesText7.setTypeface(typefaceHelper.getTypeface(merciful_DigitalClocksActivity.this,settings.getFontStyle()));
        minutesText8.setTypeface(typefaceHelper.getTypeface(merciful_DigitalClocksActivity.this,settings.getFontStyle()));
        hourText8.setTypeface(typefaceHelper.getTypeface(merciful_DigitalClocksActivity.this,settings.getFontStyle()));
    }

}
