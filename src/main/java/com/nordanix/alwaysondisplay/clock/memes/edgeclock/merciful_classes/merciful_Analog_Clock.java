/*
 * Draws an analog clock from a face drawable and three hand drawables on a 500-unit canvas centred
 * at 250,250. updateTime sets the hour and minute angles on attach and on system time broadcasts.
 * TickTimer sets the second angle once per second. The needsLayout and tickUpdated flags tell
 * onDraw when to recompute drawable bounds, and onDraw clears them once it has done so. The
 * resource ids and tintEnabled are static, so they are shared by every instance, and
 * setFaceResources reads tintEnabled only at the moment it runs.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.nordanix.alwaysondisplay.clock.memes.edgeclock.R;
import preferences.AppPreferences;

import java.util.TimeZone;

@RemoteViews.RemoteView
public class merciful_Analog_Clock extends View {

	/**
	 * Read only inside setFaceResources, so changing it afterwards leaves a face that is already
	 * loaded untinted or tinted as it was.
	 */
	public static boolean tintEnabled;

	public Drawable faceDrawable;

	private Handler handler = new Handler();

	/**
	 * Counts down 10 seconds with a tick every second; onFinish restarts it, so ticks continue
	 * until it is cancelled on detach.
	 */
	TickTimer tickTimer = new TickTimer(10000, 1000);

	/**
	 * Set by each tick and cleared by onDraw, which re-bounds the second hand only while it is
	 * set.
	 */
	boolean tickUpdated = false;

	/**
	 * Degrees, at 6 per second, used directly as the rotation.
	 */
	float secondAngle = 0;

	Context context;

	/**
	 * Preferred 550 by 550 size that onMeasure scales down to fit the constraints.
	 */
	private int baseWidth;
	private int baseHeight;

	private Drawable hourHand;
	private Drawable minuteHand;
	private boolean receiverRegistered;
	private Drawable secondHand;

	/**
	 * Set by updateTime and onSizeChanged; while it is set, onDraw recomputes the bounds of the
	 * face, the hour hand and the minute hand.
	 */
	private boolean needsLayout;

	private Time time;

	/**
	 * Held in clock units, not degrees: fractional hours (0 to 24) and fractional minutes. onDraw
	 * converts them to degrees.
	 */
	private float hourAngle;
	private float minuteAngle;

	/**
	 * The last call to setFaceResources on any instance overwrites these.
	 */
	public static int faceResId;
	public static int hourResId;
	public static int minuteResId;
	public static int secondResId;

	AppPreferences settings;

	/**
	 * A time zone change rebuilds the Time in the new zone before the angles are recomputed; every
	 * action then redraws.
	 */
	private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
				time = new Time(TimeZone.getTimeZone(intent.getStringExtra("time-zone")).getID());
			}
			updateTime();
			invalidate();
		}
	};

	/**
	 * Does not load drawables, so setFaceResources must be called before the first draw.
	 */
	public merciful_Analog_Clock(Context context) {
		super(context);
		this.context = context;
	}

	public merciful_Analog_Clock(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public merciful_Analog_Clock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;

		setFaceResources(R.drawable.flat_analog_simple_clock,
				R.drawable.flat_analog_simple_hour,
				R.drawable.flat_analog_simple_minute,
				R.drawable.flat_analog_simple_sec);

		time = new Time();
		baseWidth = 550;
		baseHeight = 550;
	}

	/**
	 * At 3:30:30, minuteAngle is 30 + 30/60 = 30.5 and hourAngle is 3 + 30.5/60 ≈ 3.508. onDraw
	 * turns these into about 105.25° and 183°. A 24-hour value such as 15 turns past a full circle
	 * and lands where 3 does.
	 */
	private void updateTime() {
		time.setToNow();
		int hour = time.hour;
		int minute = time.minute;
		int second = time.second;
		float seconds = second;
		minuteAngle = minute + seconds / 60.0f;
		hourAngle = hour + minuteAngle / 60.0f;
		needsLayout = true;
	}

	/**
	 * Set the drawables used for the clock face, hour, minute, and second hands.
	 */
	public void setFaceResources(int faceResId, int hourResId, int minuteResId, int secondResId) {

		// A new AppPreferences is created on each call, so the tint uses the clock colour stored
		// at that moment.
		settings = new AppPreferences(context);

		faceDrawable = ContextCompat.getDrawable(context, faceResId);
		hourHand = ContextCompat.getDrawable(context, hourResId);

		this.faceResId = faceResId;
		this.hourResId = hourResId;
		this.minuteResId = minuteResId;
		this.secondResId = secondResId;

		// Multiply tint is applied to the face only; the hands keep their own colours.
		if (tintEnabled)
			faceDrawable.setColorFilter(new PorterDuffColorFilter(settings.getClockColor(), PorterDuff.Mode.MULTIPLY));

		minuteHand = ContextCompat.getDrawable(context, minuteResId);
		secondHand = ContextCompat.getDrawable(context, secondResId);
	}

	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The flag prevents a second registration if the view is attached again before being
		// detached.
		if (!receiverRegistered) {
			receiverRegistered = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_TIME_TICK);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			// Passing the handler makes onReceive run on the looper of the thread that constructed
			// the view.
			getContext().registerReceiver(timeReceiver, filter, null, handler);
		}
		// A fresh Time in the default zone replaces any zone that an earlier time zone broadcast
		// set.
		time = new Time();
		updateTime();
		tickTimer.start();
	}

	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (receiverRegistered) {
			// The timer is cancelled and the receiver unregistered only when the registration flag
			// shows a receiver is registered.
			tickTimer.cancel();
			getContext().unregisterReceiver(timeReceiver);
			receiverRegistered = false;
		}
	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each flag is read into a local and cleared, so the bounds it triggers are recomputed
		// once per change.
		boolean changed = needsLayout;
		if (changed) {
			needsLayout = false;
		}
		boolean seconds = tickUpdated;
		if (seconds) {
			tickUpdated = false;
		}
		Drawable dial = faceDrawable;
		int w = dial.getIntrinsicWidth();
		int h = dial.getIntrinsicHeight();
		boolean scaled = false;
		// A face wider or taller than 500 is scaled down evenly around the centre, and the hands
		// are scaled with it. For example, a 1000×800 face gives min(0.5, 0.625) = 0.5.
		if (500 < w || 500 < h) {
			scaled = true;
			float scale = Math.min((float) 500 / (float) w, (float) 500 / (float) h);
			canvas.save();
			canvas.scale(scale, scale, 250, 250);
		}
		if (changed) {
			// Centres the drawable at its intrinsic size on 250,250; for odd sizes the integer w/2
			// drops one pixel.
			dial.setBounds(250 - (w / 2), 250 - (h / 2), 250 + (w / 2), 250 + (h / 2));
		}
		dial.draw(canvas);

		canvas.save();
		// Hours are turned into degrees on a 12-hour dial.
		canvas.rotate(hourAngle / 12.0f * 360.0f, 250, 250);
		Drawable hourHand = this.hourHand;
		if (changed) {
			w = hourHand.getIntrinsicWidth();
			h = hourHand.getIntrinsicHeight();
			hourHand.setBounds(250 - (w / 2), 250 - (h / 2), 250 + (w / 2), 250 + (h / 2));
		}
		hourHand.draw(canvas);
		canvas.restore();

		canvas.save();
		canvas.rotate(minuteAngle / 60.0f * 360.0f, 250, 250);

		Drawable minuteHand = this.minuteHand;
		if (changed) {
			w = minuteHand.getIntrinsicWidth();
			h = minuteHand.getIntrinsicHeight();
			minuteHand.setBounds(250 - (w / 2), 250 - (h / 2), 250 + (w / 2), 250 + (h / 2));
		}
		minuteHand.draw(canvas);
		canvas.restore();

		canvas.save();
		// secondAngle is already in degrees.
		canvas.rotate(secondAngle, 250, 250);

		Drawable secondHand = this.secondHand;
		// Second hand bounds follow the tick flag, not needsLayout, so they are first set on the
		// first tick after attach.
		if (seconds) {
			w = secondHand.getIntrinsicWidth();
			h = secondHand.getIntrinsicHeight();
			secondHand.setBounds(250 - (w / 2), 250 - (h / 2), 250 + (w / 2), 250 + (h / 2));
		}
		secondHand.draw(canvas);
		canvas.restore();

		// Matches the save made for the scaling, which is left open until all three hands are
		// drawn.
		if (scaled) {
			canvas.restore();
		}
	}

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// The view shrinks only when a measure spec limits it below the base size. For example, an
		// AT_MOST width of 275 and a height of 1000 give scales 0.5 and 1.0, so it asks for
		// 275×275 before resolveSize applies.
		float widthScale = widthMode != MeasureSpec.UNSPECIFIED && widthSize < baseWidth
				? (float)widthSize / baseWidth : 1.0f;
		float heightScale = heightMode != MeasureSpec.UNSPECIFIED && heightSize < baseHeight
				? (float)heightSize / baseHeight : 1.0f;
		float scale = Math.min(widthScale, heightScale);

		setMeasuredDimension(resolveSize((int)(baseWidth * scale), widthMeasureSpec),
				resolveSize((int)(baseHeight * scale), heightMeasureSpec));
	}

	@Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Makes the next draw recompute the face and hand bounds.
		needsLayout = true;
	}

	/**
	 * A count down timer that ticks every second. Notifies the clock to invalidate itself on
	 * each tick and restarts itself when finished.
	 */

	public class TickTimer extends CountDownTimer {

		public TickTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restarts the countdown so ticks go on beyond the 10-second window.
			tickTimer.start();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shares the time field with updateTime and reads only the current second from it.
			time.setToNow();
			secondAngle = time.second * 6.0f;
			tickUpdated = true;
			invalidate();
		}
	}
}
