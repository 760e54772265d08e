/*
 * Turns phone-state broadcasts into one callback per call transition by comparing each new state
 * with the last one seen. onReceive maps the broadcast's state string to a TelephonyManager
 * constant and hands it to onCallStateChanged, which picks the callback and then records the
 * state. The static fields carry the last state, the start date and the incoming flag from one
 * broadcast to the next. For example, ringing, offhook, idle gives ringing, answered,
 * incoming-ended; ringing then idle gives missed; and idle, offhook, idle gives outgoing-started
 * then outgoing-ended.
 */
package ru.melritra.pandora.receivers.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

import unnamed.ErrorLogger;

public abstract class PhoneCallReceiver extends BroadcastReceiver
{

    //Static so that the call state is shared between receiver instances

    private static  int lastState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Set at ringing and again at pickup, so an answered call's end handler gets the answer time
     * while a missed call gets the ring time.
     */
    private static  Date callStart;
    /**
     * Read only when the line goes idle, to choose between the incoming and outgoing end handlers.
     */
    private static  boolean incomingCall;

    //Derived classes should override these to respond to specific events of interest
    protected abstract void onIncomingCallAnswered(Context ctx, String number, Date start);
    protected abstract void onIncomingCallEnded(Context ctx, String number, Date start, Date end);
    protected abstract void onIncomingCallRinging(Context ctx, String number, Date start);

    protected abstract void onOutgoingCallEnded(Context ctx, String number, Date start, Date end);
    protected abstract void onMissedCall(Context ctx, String number, Date start);
    protected abstract void onOutgoingCallStarted(Context ctx, String number, Date start);

    //Deals with actual events
    public void onCallStateChanged(Context context, int state, String number){
        try {
            // Because lastState starts idle, an idle broadcast that arrives first is dropped.
            if(lastState == state){
                //No change, debounce extras
                return;
            }

            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    incomingCall = true;
                    callStart = new Date();
                    onIncomingCallRinging(context, number, callStart);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //Transition of ringing->offhook is a pickup of an incoming call
                    if(lastState != TelephonyManager.CALL_STATE_RINGING){
                        incomingCall = false;
                        callStart = new Date();
                        onOutgoingCallStarted(context,number,callStart);
                    } else {
                        incomingCall = true;
                        callStart = new Date();
                        onIncomingCallAnswered(context,number,callStart);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                    if(lastState == TelephonyManager.CALL_STATE_RINGING){
                        //Ring but no pickup-  a miss
                        onMissedCall(context,number,callStart);
                    } else if(incomingCall){
                        onIncomingCallEnded(context,number,callStart, new Date());
                    } else{
                        onOutgoingCallEnded(context,number,callStart, new Date());
                    }
                    break;
            }

            // Updated only after the callback returns; if the callback throws, the state is not
            // recorded and a later broadcast of the same state is handled again.
            lastState = state;
        }catch (Exception e){
            ErrorLogger.log(e, null);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try {
            //Outgoing call broadcasts are ignored; only phone state changes are handled
            if (!intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL"))
            {
                String state = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
                String incomingNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                // Starts at 0, the value of CALL_STATE_IDLE, so an unrecognised state string is
                // treated as idle.
                int stateChange = 0;
                if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    stateChange = TelephonyManager.CALL_STATE_IDLE;
                } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    stateChange = TelephonyManager.CALL_STATE_OFFHOOK;
                } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    stateChange = TelephonyManager.CALL_STATE_RINGING;
                }
                onCallStateChanged(context, stateChange, incomingNumber);
            }
        }catch (Exception e){
            // A missing action, extras or state string throws inside the try and is logged instead
            // of escaping the receiver.
            ErrorLogger.log(e, null);
        }
    }
}
