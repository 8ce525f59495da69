/*
 * Switches a clock layout among eight display styles, numbered 0 to 7, by hiding the other clock
 * views found by id and configuring the one that stays. Styles 0 and 1 use two digital views that
 * take a font, a color and a date line. Styles 2 and 3 style one of two plain digital text views.
 * Styles 4 to 7 load face and hand drawables into the analog view. The two getters return
 * whichever digital views the latest calls looked up, so they stay null until a style that assigns
 * them has run.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;

import preferences.AppPreferences;

import java.util.Calendar;

public class ClockHelper {

    TypefaceHelper fontProvider;

    /**
     * Each view reference is assigned only inside the branches that look it up, and keeps its old
     * value across calls that take other styles.
     */
    merciful_Analog_Clock analogClock;
    merciful_NewStyleClock newStyleClock;
    merciful_S8Clock s8Clock;
    merciful_CustomDigitalClock customDigitalClock;

    SizeMapper sizeMapper;

    AppPreferences settings;

    public merciful_NewStyleClock getNewStyleClock() {

        return newStyleClock;
    }

    public void applyStyle(int style, LinearLayout l, Context context) {

        // The helpers are created here on each call and nothing sets them earlier, so every field
        // is null until the first applyStyle.
        settings = new AppPreferences(context);

        fontProvider = new TypefaceHelper();

        sizeMapper = new SizeMapper();



        // Style 0 leaves only the new-style digital view visible. It gets the chosen typeface, the
        // stored battery level and the clock color, then a date made of the abbreviated weekday
        // over the abbreviated month and day with no year, split by a newline.
        if (style == 0) {

            l.findViewById(R.id.clock).setVisibility(View.GONE);
            l.findViewById(R.id.digitalClock_show2).setVisibility(View.GONE);
            l.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);

            s8Clock = (merciful_S8Clock) l.findViewById(R.id.new_digital_S8clock);

            s8Clock.setVisibility(View.GONE);

            newStyleClock = (merciful_NewStyleClock) l.findViewById(R.id.new_digital_clock);

            newStyleClock.setVisibility(View.VISIBLE);
            newStyleClock.applyStyle(fontProvider.getTypeface(context, settings.getFontStyle()),
                    settings.getBatteryLevel(),
                    settings.getClockColor());

            newStyleClock.setDateText(DateUtils.formatDateTime(context, Calendar.getInstance().getTime().getTime(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY)
                    + "\n"
                    + DateUtils.formatDateTime(context, Calendar.getInstance().getTime().getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH));

            // The time is pushed once here, after the font and the date are set.
            newStyleClock.updateDigitalTime();

        }


        // Style 1 shows the S8 view instead, sized from the _20sdp dimension in pixels, with the
        // same two date parts joined by a comma on one line.
        if (style == 1) {

            l.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            l.findViewById(R.id.digitalClock_show2).setVisibility(View.GONE);
            l.findViewById(R.id.clock).setVisibility(View.GONE);

            l.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);

            s8Clock = (merciful_S8Clock) l.findViewById(R.id.new_digital_S8clock);

            s8Clock.setVisibility(View.VISIBLE);
            s8Clock.applyStyle(fontProvider.getTypeface(context, settings.getFontStyle()),
                    context.getResources().getDimensionPixelSize(R.dimen._20sdp),
                    settings.getClockColor());

            s8Clock.setDateText(DateUtils.formatDateTime(context, Calendar.getInstance().getTime().getTime(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY)
                    + "," + DateUtils.formatDateTime(context, Calendar.getInstance().getTime().getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH));

            s8Clock.updateDigitalTime();


        }


        // Styles 2 and 3 differ only in which view is cast to merciful_CustomDigitalClock:
        // DigitalClock01 here and digitalClock_show2 below. Both take the clock color, the _15sdp
        // size and the chosen font. Looking up s8Clock and newStyleClock here also changes what
        // the getters return.
        if (style == 2) {

            l.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            l.findViewById(R.id.digitalClock_show2).setVisibility(View.GONE);
            l.findViewById(R.id.clock).setVisibility(View.GONE);

            s8Clock = (merciful_S8Clock) l.findViewById(R.id.new_digital_S8clock);

            s8Clock.setVisibility(View.GONE);

            newStyleClock = (merciful_NewStyleClock) l.findViewById(R.id.new_digital_clock);

            newStyleClock.setVisibility(View.GONE);

            customDigitalClock = (merciful_CustomDigitalClock) l.findViewById(R.id.DigitalClock01);

            customDigitalClock.setVisibility(View.VISIBLE);
            customDigitalClock.setTextColor(settings.getClockColor());
            // COMPLEX_UNIT_PX is needed because getDimensionPixelSize already gives pixels; the
            // one-argument setTextSize would treat the number as sp and scale it again.
            customDigitalClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._15sdp));
            customDigitalClock.setTypeface(fontProvider.getTypeface(context, settings.getFontStyle()));

        }

        // Style 3 keeps DigitalClock01 hidden and shows digitalClock_show2 in its place.
        if (style == 3) {

            l.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            l.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            l.findViewById(R.id.clock).setVisibility(View.GONE);

            s8Clock = (merciful_S8Clock) l.findViewById(R.id.new_digital_S8clock);

            s8Clock.setVisibility(View.GONE);

            newStyleClock = (merciful_NewStyleClock) l.findViewById(R.id.new_digital_clock);

            newStyleClock.setVisibility(View.GONE);

            customDigitalClock = (merciful_CustomDigitalClock) l.findViewById(R.id.digitalClock_show2);

            customDigitalClock.setVisibility(View.VISIBLE);

            customDigitalClock.setTextColor(settings.getClockColor());
            customDigitalClock.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._15sdp));
            customDigitalClock.setTypeface(fontProvider.getTypeface(context, settings.getFontStyle()));

        }

        // Each of styles 4 to 7 hides the new-style and DigitalClock01 views, assigns analogClock
        // and passes face, hour, minute and second drawables in that order. The shared block after
        // style 7 then finishes the switch.
        if (style == 4) {

            l.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            l.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);

            analogClock = (merciful_Analog_Clock) l.findViewById(R.id.clock);

            analogClock.setFaceResources(R.drawable.flat_analog_simple_clock,
                    R.drawable.flat_analog_simple_hour,
                    R.drawable.flat_analog_simple_minute,
                    R.drawable.flat_analog_simple_sec);
        }


        if (style == 5) {

            l.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            l.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);

            analogClock = (merciful_Analog_Clock) l.findViewById(R.id.clock);

            analogClock.setFaceResources(R.drawable.flat_face_red,
                    R.drawable.flat_red_hour_hand,
                    R.drawable.flat_red_minute_hand,
                    R.drawable.flat_red_scnd);
        }


        if (style == 6) {

            l.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            l.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);

            analogClock = (merciful_Analog_Clock) l.findViewById(R.id.clock);

            // Style 6 pairs its own face and hands with the second hand from style 4.
            analogClock.setFaceResources(R.drawable.custom_clock,
                    R.drawable.custom_hour,
                    R.drawable.custom_minute,
                    R.drawable.flat_analog_simple_sec);
        }

        if (style == 7) {

            l.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            l.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);

            analogClock = (merciful_Analog_Clock) l.findViewById(R.id.clock);

            analogClock.setFaceResources(R.drawable.flat_face,
                    R.drawable.flat_hour_hand,
                    R.drawable.flat_minute_hand,
                    R.drawable.sec_needle);
        }

        // An analog style shows its view and hides the digital views an earlier style showed.
        if (style >= 4 && style <= 7) {
            // This block must stay after the four analog branches, because they are what assign
            // analogClock; on a first call, running it earlier would reach a field still null.
            l.findViewById(R.id.new_digital_S8clock).setVisibility(View.GONE);
            l.findViewById(R.id.digitalClock_show2).setVisibility(View.GONE);
            analogClock.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Returns the S8 view from the latest call with style 0 to 3, or null before any such call.
     */
    public merciful_S8Clock getS8Clock() {
        return s8Clock;
    }

}
