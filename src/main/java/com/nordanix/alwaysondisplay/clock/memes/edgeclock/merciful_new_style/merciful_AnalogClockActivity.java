/*
 * Lets the user pick one of four analog clock faces and see a live preview before saving. onCreate
 * binds the views and gives each of the four merciful_Analog_Clock previews its own drawables. It
 * then records the stored color and calls showSelectedClock, which shows the stored style's face
 * and highlights its tile. Tile taps afterwards change only the preview and the in-memory
 * selectedStyle. Apply saves that style through saveStyle, while Cancel and back write the launch
 * color back to settings. The static activeInstance is set in onCreate and cleared in onDestroy,
 * and getInstance returns it.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_new_style;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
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
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.ClockHelper;
import com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes.merciful_Analog_Clock;

import clock.settings.ColorPickerAdapter;

import preferences.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class merciful_AnalogClockActivity extends Activity {
	/**
	 * Four preview faces. Only one is VISIBLE at a time: showSelectedClock picks it at start, and
	 * the tile listeners pick it afterwards.
	 */
	merciful_Analog_Clock analogClock, redAnalogClock, customAnalogClock,
			flatAnalogClock;
	ColorPickerAdapter colorAdapter;
	AppPreferences settings;
	TextView dateText;
	/**
	 * Style tiles: blueDigitalLayout stands for style 4, digitalLayout for 5, style7Layout for 6
	 * and style8Layout for 7. The chosen tile gets shadow_new_sel and the others get shadow_new.
	 * colorLayout is the color panel that swaps places with clocksList.
	 */
	RelativeLayout style7Layout, style8Layout, colorLayout, digitalLayout,blueDigitalLayout;
	// selectedColor holds the color at launch so cancel can restore it
	int selectedStyle = 6,selectedColor = -1;
	ClockHelper clockHelper;
	LinearLayout clockContainer, clocksList, clockButton, showPopupLayout;
	ImageView arrowLeft, arrowRight;
	/**
	 * Set in onCreate and reset to null in onDestroy, so getInstance returns null once the screen
	 * is destroyed.
	 */
	public static merciful_AnalogClockActivity activeInstance;

	public static merciful_AnalogClockActivity getInstance() {
		return activeInstance;
	}

	/**
	 * Turns the sidebar clock off and stores the style picked on this screen; the color is not
	 * written here, so whatever is in settings at this point is kept.
	 */
	public void AnaClockApply(View v) {
		settings.setSideClockEnabled(false);
		saveStyle();
		finish();
	}

	/**
	 * Writes back the color captured in onCreate, undoing any color stored while the screen was
	 * open. selectedStyle is dropped without being saved.
	 */
	public void AncClockCancel(View v) {

		settings.setClockColor(selectedColor);
		finish();

	}

	/**
	 * Builds text such as "Mon,05 March": the short weekday from EE, a comma with no space, then
	 * the two-digit day and full month name in the default locale. The asset font is loaded again
	 * on every call.
	 */
	public void updateDate() {
		SimpleDateFormat formate = new SimpleDateFormat("dd MMMM");
		String date = formate
				.format(Calendar.getInstance().getTime());
		SimpleDateFormat simpleDateformat = new SimpleDateFormat(
				"EE");
		String dayOfWeek = simpleDateformat.format(new Date());
		dateText.setText(dayOfWeek + "," + date);
		dateText.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"abcd.TTF"));
	}

	/**
	 * Maps the stored style to a preview: 4 shows analogClock, 5 shows redAnalogClock, 6 shows
	 * customAnalogClock, and any other value falls through to flatAnalogClock with selectedStyle
	 * 7. For example, a stored 0 previews the flat face, so a later Apply saves 7. Each branch
	 * resets every tile before highlighting one, and tints only the face it shows.
	 */
	public void showSelectedClock() {
		if (settings.getClockStyle() == 4) {
			customAnalogClock.setVisibility(View.GONE);
			redAnalogClock.setVisibility(View.GONE);
			flatAnalogClock.setVisibility(View.GONE);
			analogClock.setVisibility(View.VISIBLE);
			resetStyleBackgrounds();
			blueDigitalLayout.setBackgroundResource(R.drawable.shadow_new_sel);
			selectedStyle = 4;
			if (merciful_Analog_Clock.tintEnabled) {
				// MULTIPLY multiplies each face pixel by the stored color, so white areas take
				// that color, black stays black and transparent pixels stay transparent.
				analogClock.faceDrawable.setColorFilter(new PorterDuffColorFilter(settings.getClockColor(),
						PorterDuff.Mode.MULTIPLY));
			}
			return;
		}
		if (settings.getClockStyle() == 5) {
			customAnalogClock.setVisibility(View.GONE);
			redAnalogClock.setVisibility(View.VISIBLE);
			flatAnalogClock.setVisibility(View.GONE);
			analogClock.setVisibility(View.GONE);
			resetStyleBackgrounds();
			digitalLayout.setBackgroundResource(R.drawable.shadow_new_sel);
			selectedStyle = 5;
			if (merciful_Analog_Clock.tintEnabled) {
				redAnalogClock.faceDrawable.setColorFilter(new PorterDuffColorFilter(settings.getClockColor(),
						PorterDuff.Mode.MULTIPLY));
			}
			return;
		}
		if (settings.getClockStyle() == 6) {
			customAnalogClock.setVisibility(View.VISIBLE);
			redAnalogClock.setVisibility(View.GONE);
			flatAnalogClock.setVisibility(View.GONE);
			analogClock.setVisibility(View.GONE);
			resetStyleBackgrounds();
			style7Layout.setBackgroundResource(R.drawable.shadow_new_sel);
			selectedStyle = 6;
			if (merciful_Analog_Clock.tintEnabled) {
				customAnalogClock.faceDrawable.setColorFilter(new PorterDuffColorFilter(
						settings.getClockColor(), PorterDuff.Mode.MULTIPLY));
			}
			return;
		}
		customAnalogClock.setVisibility(View.GONE);
		redAnalogClock.setVisibility(View.GONE);
		flatAnalogClock.setVisibility(View.VISIBLE);
		analogClock.setVisibility(View.GONE);
		resetStyleBackgrounds();
		style8Layout.setBackgroundResource(R.drawable.shadow_new_sel);
		selectedStyle = 7;
		if (merciful_Analog_Clock.tintEnabled) {
			flatAnalogClock.faceDrawable.setColorFilter(new PorterDuffColorFilter(settings.getClockColor(),
					PorterDuff.Mode.MULTIPLY));
		}
	}

	/**
	 * Tints all four faces, visible or not, with one shared filter built from the stored color.
	 * Does nothing when tintEnabled is false.
	 */
	public void applyColorFilter() {
		if (merciful_Analog_Clock.tintEnabled) {
			PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(
					settings.getClockColor(), PorterDuff.Mode.MULTIPLY);
			analogClock.faceDrawable.setColorFilter(porterDuffColorFilter);
			redAnalogClock.faceDrawable.setColorFilter(porterDuffColorFilter);
			customAnalogClock.faceDrawable.setColorFilter(porterDuffColorFilter);
			flatAnalogClock.faceDrawable.setColorFilter(porterDuffColorFilter);
		}

	}

	public void setupColorGrid() {

		this.colorAdapter = new ColorPickerAdapter(merciful_AnalogClockActivity.this, 14,
				2);
		GridView gridView = (GridView) findViewById(R.id.gv_color);
		gridView.setAdapter(this.colorAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long j) {

			}

		});

	}

	/**
	 * Must run before one tile is highlighted; otherwise the earlier selection would stay marked
	 * beside the new one.
	 */
	public void resetStyleBackgrounds() {
		style7Layout.setBackgroundResource(R.drawable.shadow_new);
		style8Layout.setBackgroundResource(R.drawable.shadow_new);
		blueDigitalLayout.setBackgroundResource(R.drawable.shadow_new);
		digitalLayout.setBackgroundResource(R.drawable.shadow_new);
	}

	/**
	 * Persists only the style; the color in settings is left as it is. It is called from
	 * AnaClockApply.
	 */
	public void saveStyle() {
		settings.setClockStyle(selectedStyle);
	}


	/**
	 * Same effect as AncClockCancel: restores the launch color and closes without saving
	 * selectedStyle.
	 */
	@Override
	public void onBackPressed() {
		settings.setClockColor(selectedColor);
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both must be set before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout has to be inflated before the findViewById calls below can find these views.
		setContentView(R.layout.merciful_activity_analog_clock);
		activeInstance=this;
		blueDigitalLayout = (RelativeLayout) findViewById(R.id.rel_digi_blue);
		digitalLayout = (RelativeLayout) findViewById(R.id.rel_digi);
		style7Layout = (RelativeLayout) findViewById(R.id.rel_s7);
		style8Layout = (RelativeLayout) findViewById(R.id.rel_s8);
		clockContainer = (LinearLayout) findViewById(R.id.linear_clock);
		colorLayout = (RelativeLayout) findViewById(R.id.rel_color);
		dateText = (TextView) findViewById(R.id.tv_date);
		arrowLeft = (ImageView) findViewById(R.id.iv_arrow_left);
		arrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
		clockButton = (LinearLayout) findViewById(R.id.ll_clock);
		clocksList = (LinearLayout) findViewById(R.id.ll_clocks);
		showPopupLayout = (LinearLayout) findViewById(R.id.ll_show_popup);

		// settings must exist before selectedColor and showSelectedClock read from it.
		settings = new AppPreferences(this);
		clockHelper = new ClockHelper();
		analogClock = (merciful_Analog_Clock) findViewById(R.id.clock);
		redAnalogClock = (merciful_Analog_Clock) findViewById(R.id.clock5);
		customAnalogClock = (merciful_Analog_Clock) findViewById(R.id.clock6);
		flatAnalogClock = (merciful_Analog_Clock) findViewById(R.id.clock7);

		// Every preview gets its full drawable set even though only one is shown, so a tile tap
		// only needs to swap visibility.
		analogClock.setFaceResources(R.drawable.flat_analog_simple_clock,
				R.drawable.flat_analog_simple_hour,
				R.drawable.flat_analog_simple_minute,
				R.drawable.flat_analog_simple_sec);
		redAnalogClock.setFaceResources(R.drawable.flat_face_red,
				R.drawable.flat_red_hour_hand,
				R.drawable.flat_red_minute_hand, R.drawable.flat_red_scnd);
		customAnalogClock.setFaceResources(R.drawable.custom_clock, R.drawable.custom_hour,R.drawable.custom_minute, R.drawable.luko_custom_sec);
		flatAnalogClock.setFaceResources(R.drawable.flat_face, R.drawable.flat_hour_hand,
				R.drawable.flat_minute_hand, R.drawable.sec_needle);

		// Captured before any change made on this screen; this is the value Cancel and back write
		// back.
		selectedColor =settings.getClockColor();
			showSelectedClock();
		setupColorGrid();
		updateDate();
		// Shows the style list and hides the color panel, swapping which arrow is visible.
		// showPopupLayout below does the reverse.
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

		// The tile listeners change only the preview, the highlight and selectedStyle. Nothing is
		// saved, and the newly shown face is not re-tinted here.
		blueDigitalLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetStyleBackgrounds();
				blueDigitalLayout.setBackgroundResource(R.drawable.shadow_new_sel);
				selectedStyle=4;
				customAnalogClock.setVisibility(View.GONE);
				redAnalogClock.setVisibility(View.GONE);
				flatAnalogClock.setVisibility(View.GONE);
				analogClock.setVisibility(View.VISIBLE);
			}
		});
		digitalLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetStyleBackgrounds();
				digitalLayout.setBackgroundResource(R.drawable.shadow_new_sel);
				selectedStyle=5;
				analogClock.setVisibility(View.GONE);
				customAnalogClock.setVisibility(View.GONE);
				flatAnalogClock.setVisibility(View.GONE);
				redAnalogClock.setVisibility(View.VISIBLE);
			}
		});
		style7Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetStyleBackgrounds();
				style7Layout.setBackgroundResource(R.drawable.shadow_new_sel);
				selectedStyle=6;
				analogClock.setVisibility(View.GONE);
				redAnalogClock.setVisibility(View.GONE);
				flatAnalogClock.setVisibility(View.GONE);
				customAnalogClock.setVisibility(View.VISIBLE);
			}
		});
		style8Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetStyleBackgrounds();
				style8Layout.setBackgroundResource(R.drawable.shadow_new_sel);
				selectedStyle=7;
				analogClock.setVisibility(View.GONE);
				redAnalogClock.setVisibility(View.GONE);
				customAnalogClock.setVisibility(View.GONE);
				flatAnalogClock.setVisibility(View.VISIBLE);
			}
		});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		activeInstance=null;
	}

}
