/*
 * Turns phone broadcasts into call events: onReceive maps the state string to a TelephonyManager
 * constant, and handleState compares it with the last state and calls one of the protected hooks.
 * All call state is held in static fields, so it is shared by every instance of this receiver and
 * its subclasses. The outgoing-call broadcast only stores the dialled number, which the next
 * off-hook or idle event passes to its hook.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

public class CallStateReceiver extends BroadcastReceiver {

	/**
	 * Set by the ringing state or by the outgoing-call broadcast, passed to the off-hook and idle
	 * hooks, and cleared when the call goes idle.
	 */
	private static String phoneNumber;

	/**
	 * Starts as idle so that the first ringing or off-hook broadcast counts as a change.
	 */
	private static int lastState = TelephonyManager.CALL_STATE_IDLE;

	private static Date callStartTime;

	/**
	 * Chooses between onIncomingEnded and onOutgoingEnded when an off-hook call returns to idle.
	 */
	private static boolean incoming;



	/**
	 * True from ringing or off-hook until idle, readable from anywhere because it is public and
	 * static.
	 */
	public static boolean active = false;

	public void handleState(Context context, int state, String number) {
		// A repeated broadcast of the same state is ignored; for example, two RINGING broadcasts
		// in a row call onIncomingRinging once.
		if (lastState != state) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				incoming = true;
				callStartTime = new Date();
				phoneNumber = number;
				active = true;
				onIncomingRinging(context, number, callStartTime);
				break;


			case TelephonyManager.CALL_STATE_OFFHOOK:
				// Off-hook right after ringing means an incoming call was answered (RINGING to
				// OFFHOOK gives onIncomingAnswered); off-hook from idle means a call was dialled
				// (IDLE to OFFHOOK gives onOutgoingStarted).
				if (lastState != TelephonyManager.CALL_STATE_RINGING) {
					incoming = false;
					callStartTime = new Date();
					onOutgoingStarted(context, phoneNumber, callStartTime);
				} else {
					incoming = true;
					callStartTime = new Date();
					onIncomingAnswered(context, phoneNumber, callStartTime);
				}
				active = true;

				break;

			case TelephonyManager.CALL_STATE_IDLE:
				active = false;

				// Went to idle- this is the end of a call.  What type depends on previous state(s)
				if (lastState == TelephonyManager.CALL_STATE_RINGING) {
					// Ring but no pickup-  a miss
					onMissedCall(context, phoneNumber, callStartTime);
				} else {
					// Reached from off-hook, where incoming was set, so the flag picks which end
					// hook runs.
					if (incoming) {
						onIncomingEnded(context, phoneNumber, callStartTime, new Date());
					} else {
						onOutgoingEnded(context, phoneNumber, callStartTime, new Date());
					}
				}
				// The next call brings its own number, or none.
				phoneNumber = null;
				break;
			}
			// Stored after the hooks run, so the next broadcast is compared with this state.
			lastState = state;
		}
	}


	/**
	 * The hooks do nothing here; subclasses override the ones they need.
	 */
	protected void onIncomingRinging(Context context, String phoneNumber, Date start) {
	}

	protected void onIncomingEnded(Context context, String phoneNumber, Date start, Date end) {
	}

	protected void onOutgoingStarted(Context context, String phoneNumber, Date start) {
	}

	protected void onOutgoingEnded(Context context, String phoneNumber, Date start, Date end) {
	}

	protected void onMissedCall(Context context, String phoneNumber, Date start) {
	}

	protected void onIncomingAnswered(Context context, String phoneNumber, Date start) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// This broadcast carries only the number; the call's state change arrives in a separate
		// phone-state broadcast.
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			phoneNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");
		}else{
			String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
			String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
			int state = 0;
			if(stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)){
				state = TelephonyManager.CALL_STATE_IDLE;
			}
			else if(stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
				state = TelephonyManager.CALL_STATE_OFFHOOK;
			}
			else if(stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)){
				state = TelephonyManager.CALL_STATE_RINGING;
			}
			// Only the ringing branch stores this number; off-hook and idle use the number that is
			// already stored.
			handleState(context, state, number);
		}
	}
}
