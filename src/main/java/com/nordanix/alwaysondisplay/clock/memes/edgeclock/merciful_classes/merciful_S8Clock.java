/*
 * Layout that inflates a clock layout showing hour, minute, AM/PM marker and date. The caller
 * drives it: updateDigitalTime refreshes the time fields from the current time, setDateText fills
 * in the date, and applyStyle sets fonts and colours. Every lookup goes through findViewById on
 * the inflated child.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class merciful_S8Clock extends RelativeLayout {


    private Context context;

    Time time = new Time();

    public merciful_S8Clock(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent and then added as the only child, so the ids below are
        // resolved inside it.
        View ll_digital_s8 = inflater.inflate(R.layout.merciful_content_s8_clock, null);

        addView(ll_digital_s8);

    }

    public void updateDigitalTime() {

        String str_Hour = "HH";
        String str_Min = "mm";
        // The aa pattern gives the locale's AM/PM marker. It is written even in 24-hour mode.
        String str_Day = "aa";
        // In 12-hour mode the hour keeps a leading zero (hh), so 9:05 PM shows as "09", "05" and
        // "PM"; in 24-hour mode it shows as "21" and "05".
        String time_hour = (DateFormat.is24HourFormat(context) ? new SimpleDateFormat(str_Hour, Locale.getDefault()) : new SimpleDateFormat("hh", Locale.getDefault())).format(new Date());
        String time_min = (DateFormat.is24HourFormat(context) ? new SimpleDateFormat(str_Min, Locale.getDefault()) : new SimpleDateFormat("mm", Locale.getDefault())).format(new Date());
        ((TextView) this.findViewById(R.id.digital_hour)).setText(time_hour);
        ((TextView) this.findViewById(R.id.txt_digital_min)).setText(time_min);

        ((TextView) this.findViewById(R.id.txt_digital_day)).setText(
                new SimpleDateFormat(str_Day, Locale.getDefault()).format(new Date()));

    }


    /**
     * Sets the typeface on the hour, minute, date and AM/PM views, but the colour only on hour and
     * minute, so the date and AM/PM keep their layout colour.
     */
    public void applyStyle(Typeface typeface, float textSize, int txtcolor) {

        ((TextView) this.findViewById(R.id.digital_hour)).setTypeface(typeface);
        ((TextView) this.findViewById(R.id.txt_digital_date)).setTypeface(typeface);
        ((TextView) this.findViewById(R.id.txt_digital_min)).setTypeface(typeface);
        ((TextView) this.findViewById(R.id.txt_digital_day)).setTypeface(typeface);

        if (textSize > 50) {

        } else if (textSize == 50) {

        } else {

        }

        ((TextView) this.findViewById(R.id.txt_digital_min)).setTextColor(txtcolor);
        ((TextView) this.findViewById(R.id.digital_hour)).setTextColor(txtcolor);

    }

    /**
     * Shows the text exactly as given; the caller does the date formatting.
     */
    public void setDateText(String text) {

        ((TextView) this.findViewById(R.id.txt_digital_date)).setText(text);

    }

}
