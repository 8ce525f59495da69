/*
 * Records in AppPreferences whether a call is in progress. Ringing and outgoing calls set the flag
 * to true, and every end or missed call sets it to false. Each hook builds its own AppPreferences
 * from the broadcast context.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes;

import android.content.Context;

import preferences.AppPreferences;

import java.util.Date;

public class merciful_CallReceiver extends CallStateReceiver {

	AppPreferences helper;

	@Override
	protected void onIncomingRinging(Context context, String phoneNumber, Date start) {
		helper = new AppPreferences(context);
		helper.setCallActive(true);
	}

	@Override
	protected void onIncomingEnded(Context context, String phoneNumber, Date start, Date end) {
		helper = new AppPreferences(context);
		helper.setCallActive(false);
	}

	@Override
	protected void onOutgoingStarted(Context context, String phoneNumber, Date start) {
		helper = new AppPreferences(context);
		helper.setCallActive(true);
	}

	@Override
	protected void onOutgoingEnded(Context context, String phoneNumber, Date start, Date end) {
		helper = new AppPreferences(context);
		helper.setCallActive(false);
	}

	@Override
	protected void onMissedCall(Context context, String phoneNumber, Date start) {
		helper = new AppPreferences(context);
		helper.setCallActive(false);
	}

	/**
	 * The flag is already true from the ringing hook, so answering needs no change.
	 */
	@Override
	protected void onIncomingAnswered(Context context, String phoneNumber, Date start) {

	}
}
