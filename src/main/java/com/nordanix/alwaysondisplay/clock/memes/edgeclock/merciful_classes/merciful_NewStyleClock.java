/*
 * Layout that inflates a clock layout and shows hour, minute, date and battery text in it. It does
 * not update itself: the caller must call updateDigitalTime on each change and supply the date
 * string and style through setDateText and applyStyle.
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

public class merciful_NewStyleClock extends RelativeLayout {


    private Context context;

    Time time = new Time();

    public merciful_NewStyleClock(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent and then added as the only child, so the child views are found
        // through this layout's findViewById.
        View ll_digital_s7 = inflater.inflate(R.layout.merciful_content_newstyle_clock, null);

        addView(ll_digital_s7);

    }

    public void updateDigitalTime() {

        // In 24-hour mode the hour uses HH (00 to 23); otherwise it uses h with no leading zero,
        // so 9:05 PM shows as "9" and "05". Minutes are two digits in both modes.
        String str_Hour = "HH";
        String str_Min = "mm";
        String time_hour = (DateFormat.is24HourFormat(context) ? new SimpleDateFormat(str_Hour, Locale.getDefault()) : new SimpleDateFormat("h", Locale.getDefault())).format(new Date());
        String time_min = (DateFormat.is24HourFormat(context) ? new SimpleDateFormat(str_Min, Locale.getDefault()) : new SimpleDateFormat("mm", Locale.getDefault())).format(new Date());
        ((TextView) this.findViewById(R.id.digital_hour)).setText(time_hour);
        ((TextView) this.findViewById(R.id.txt_digital_min)).setText(time_min);

    }

    /**
     * Only the minutes view gets the colour.
     */
    public void applyStyle(Typeface typeface, int batteryLevel, int txtcolor ) {

        ((TextView) this.findViewById(R.id.digital_hour)).setTypeface(typeface);
        ((TextView) this.findViewById(R.id.txt_digital_date)).setTypeface(typeface);
        ((TextView) this.findViewById(R.id.txt_digital_min)).setTypeface(typeface);

        ((TextView) this.findViewById(R.id.txt_batterys7)).setText(batteryLevel + "%");
        ((TextView) this.findViewById(R.id.txt_digital_min)).setTextColor(txtcolor);
    }

    /**
     * Shows the text exactly as given; the caller does the date formatting.
     */
    public void setDateText(String text) {

        ((TextView) this.findViewById(R.id.txt_digital_date)).setText(text);

    }

}
