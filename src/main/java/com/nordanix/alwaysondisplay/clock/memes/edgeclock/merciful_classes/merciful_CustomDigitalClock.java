/*
 * TextView that shows the current time in the DateFormat pattern held in format. Attaching starts
 * a chain of Handler posts that rewrites the text at each wall-clock second, and detaching stops
 * the chain.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.util.Calendar;

public class merciful_CustomDigitalClock extends TextView {

	private Calendar calendar;
	/**
	 * Default pattern: 12-hour hours with a leading zero, then minutes, such as 09:05.
	 */
	private String format = "hh:mm";
	private Runnable ticker;
	private Handler handler;
	private boolean detached = false;

	public merciful_CustomDigitalClock(Context context) {
		super(context);
		initCalendar(context);
	}

	public merciful_CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCalendar(context);

	}

	/**
	 * The calendar is created once and reused; each tick resets its time.
	 */
	private void initCalendar(Context context) {

		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		detached = false;
		super.onAttachedToWindow();
		// A new Handler on each attach binds the chain to the attaching thread's looper.
		handler = new Handler();

		ticker = new Runnable() {

			@Override
			public void run() {
				// Detaching also drops the run already posted, so an attach starts the only chain.
				if (detached)
					return;

				calendar.setTimeInMillis(System.currentTimeMillis());
				setText(DateFormat.format(format, calendar));
				invalidate();

				long now = SystemClock.uptimeMillis();
				// The delay runs to the next whole wall-clock second, applied to the uptime clock
				// that postAtTime uses; for example, if the current time ends in 250 ms, the next
				// run comes 750 ms later.
				long next = now + (1000 - System.currentTimeMillis() % 1000);

				Log.d("DigitalClock", "" + now);
				Log.d("DigitalClock", "" + next);
				Log.d("DigitalClock", "" + calendar.getTimeInMillis());

				handler.postAtTime(ticker, next);
			}
		};

		// The first run is immediate, so the text is correct as soon as the view is attached.
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		detached = true;
		handler.removeCallbacks(ticker);
	}

	/**
	 * The new pattern appears at the next tick, not right away.
	 */
	public void setFormat(String format) {
		this.format = format;
	}
}
