/*
 * Each handler resolves contact names through WatchSettings, builds one item type for its
 * transition, wraps it in a PhoneCall and then asks the watch service to start. The incoming
 * handlers share the app-wide CallStateStore. Ringing stores the caller and clears the start time,
 * answering sets the start time, and ending clears both. As a result, a null start time tells the
 * next ringing or answering handler that no call is being timed. The outgoing and missed handlers
 * use only the number they are given and leave the store alone.
 */
package ru.melritra.pandora.receivers.phone;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.Date;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.otto.events.bt.PhoneCall;
import ru.melritra.pandora.smartwatch.SmartWatchRWService;

import unnamed.BusProvider;
import unnamed.CallItem;
import unnamed.CallStateStore;
import unnamed.WatchSettings;
import unnamed.OutgoingStartItem;
import unnamed.PrioritizedItem;
import unnamed.RingingItem;
import unnamed.TypedItem;

/**
 * Turns call transitions into PhoneCall bus events and keeps the shared CallStateStore in step.
 * Events are posted only when settings are enabled, but session bookkeeping runs either way.
 */
public class CallReceiver extends PhoneCallReceiver{


    /**
     * Runs on a ringing-to-offhook transition; the contact name comes from the number stored at
     * ringing, not from the number argument.
     */
    @Override
    protected void onIncomingCallAnswered(Context context, String number, Date start) {

        // Returns only when every permission tested here is denied; granting either one lets the
        // handler continue.
        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED)
                )
            return;

        CallStateStore session = PandoraApplication.getAppComponent().getCallStateStore();

        String clientName = WatchSettings.getContactName(context, session.getNumber());

        // One-letter flags for the item: the first follows the mic mute setting, the second the
        // speaker setting.
        String s1 = WatchSettings.isMicMuted(context)? "L":"H";
        String s2 = WatchSettings.isSpeakerOn(context)?"E":"D";

        TypedItem callItem;

        // A null start time marks the first answered call, so its clock starts now and the item
        // carries duration 0. Otherwise a call is already timed, and the item names both the
        // stored number and this one, with the running duration.
        if(session.getStartTime() == null) {
            session.setStartTime(System.currentTimeMillis());

            callItem = new TypedItem(s1,s2,session.getNumber(),clientName,0);
        }else{
            String incomingName = WatchSettings.getContactName(context, number);
            callItem = new TypedItem(s1,s2,session.getNumber(),clientName,number,incomingName,session.getDuration());
        }

        if (PandoraApplication.getRuntimeStorage().getWatchSettings().isContactsEnabled()){
            BusProvider.getInstance().post(new PhoneCall(callItem));
            SmartWatchRWService.startIfConfigured(context);
        }
    }

    @Override
    protected void onIncomingCallEnded(Context context, String number, Date start, Date end) {
        CallStateStore session = PandoraApplication.getAppComponent().getCallStateStore();
        String clientName = WatchSettings.getContactName(context, session.getNumber());

        if (PandoraApplication.getRuntimeStorage().getWatchSettings().isContactsEnabled()) {
            // Built before the store is reset below, since it reads the stored number and
            // duration.
            PrioritizedItem item = new PrioritizedItem(session.getNumber(), clientName, session.getDuration());
            BusProvider.getInstance().post(new PhoneCall(item));
            SmartWatchRWService.startIfConfigured(context);
        }

        // Clearing both values lets the next ringing handler see a null start time and open a new
        // session instead of reporting a second caller.
        session.setIncomingNumber((String)null);
        session.setStartTime((Long)null);
    }

    @Override
    protected void onIncomingCallRinging(Context context, String number, Date start) {

        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED)
                )
            return;

        CallItem item;
        CallStateStore session = PandoraApplication.getAppComponent().getCallStateStore();
        // A ring during a timed call yields a TypedItem naming both parties; otherwise a new
        // session opens with a RingingItem.
        if(session.getStartTime() != null){

            String clientName = WatchSettings.getContactName(context, session.getNumber());
            String incomingName = WatchSettings.getContactName(context, number);


            String s1 = WatchSettings.isMicMuted(context)? "L":"H";
            String s2 = WatchSettings.isSpeakerOn(context)?"E":"D";


            // An unknown second caller is shown as a single space instead of an empty name.
            item = new TypedItem(s1,s2,session.getNumber(),clientName,number,TextUtils.isEmpty(incomingName)?" ":incomingName, session.getDuration());
        }else {
            // The answer and end handlers read the caller from the store; the start time stays
            // null until pickup.
            session.setIncomingNumber(number);
            session.setStartTime((Long) null);

            String client = WatchSettings.getContactName(context, number);

            // Flags for the ringing item: speaker state, and whether the watch settings hold an
            // address.
            String s1 = WatchSettings.isSpeakerOn(context)? "S":"U";
            String s2 = TextUtils.isEmpty(PandoraApplication.getRuntimeStorage().getWatchSettings().getAddress())?"N":"M";

            item = new RingingItem(s1, s2, number, client);
        }

        if (PandoraApplication.getRuntimeStorage().getWatchSettings().isContactsEnabled()){
            BusProvider.getInstance().post(new PhoneCall(item));
            SmartWatchRWService.startIfConfigured(context);
        }
    }

    @Override
    protected void onOutgoingCallEnded(Context context, String number, Date start, Date end) {
        if (PandoraApplication.getRuntimeStorage().getWatchSettings().isContactsEnabled()){
            // Nothing outgoing is kept in the store, so the end item uses the given number and
            // duration 0.
            BusProvider.getInstance().post(new PhoneCall(new PrioritizedItem(number, WatchSettings.getContactName(context,number), 0)));
            SmartWatchRWService.startIfConfigured(context);
        }
    }

    @Override
    protected void onMissedCall(Context context, String number, Date start){
        if (PandoraApplication.getRuntimeStorage().getWatchSettings().isContactsEnabled()) {
            // A ring with no pickup is reported with duration 0; the store keeps what the ringing
            // handler put there.
            BusProvider.getInstance().post(new PhoneCall(new PrioritizedItem(number, WatchSettings.getContactName(context,number), 0)));
            SmartWatchRWService.startIfConfigured(context);
        }
    }

    @Override
    protected void onOutgoingCallStarted(Context context, String number, Date start) {
        if (PandoraApplication.getRuntimeStorage().getWatchSettings().isContactsEnabled()) {
            BusProvider.getInstance().post(new PhoneCall(new OutgoingStartItem(number, WatchSettings.getContactName(context, number))));
            SmartWatchRWService.startIfConfigured(context);
        }
    }
}
