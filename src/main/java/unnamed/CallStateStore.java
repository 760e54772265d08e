package unnamed;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The phone call the smart watch is told about: the incoming number, when it was answered, the
 * ringer mode to restore when it ends, the audio modes the watch last saw and the last forwarded
 * notification. The call receiver writes it, the watch service reads it.
 */
@Singleton
public class CallStateStore {
    private String phoneNumber;
    private Long callStartTime;
    /**
     * -1 until a ringer mode is saved; AudioManager ignores it, so restoring it changes nothing.
     */
    private int ringerMode = -1;
    private boolean speakerOn;
    private boolean micMuted;
    private NotificationData lastNotification;

    @Inject
    public CallStateStore() {
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getNumber() {
        return phoneNumber;
    }

    public void setIncomingNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * When the call was answered, in milliseconds; null while no call is answered.
     */
    public Long getStartTime() {
        return callStartTime;
    }

    public Long getActiveCall() {
        return callStartTime;
    }

    /**
     * As getStartTime, with 0 for no answered call.
     */
    public long getCallStartTime() {
        return callStartTime != null ? callStartTime : 0;
    }

    public void setStartTime(Long callStartTime) {
        this.callStartTime = callStartTime;
    }

    /**
     * Seconds since the call was answered; 0 while none is.
     */
    public int getDuration() {
        return callStartTime != null ? (int) ((System.currentTimeMillis() - callStartTime) / 1000) : 0;
    }

    public int getRingerMode() {
        return ringerMode;
    }

    public void setRingerMode(int ringerMode) {
        this.ringerMode = ringerMode;
    }

    public void setSpeakerOn(boolean speakerOn) {
        this.speakerOn = speakerOn;
    }

    public void setMicMuted(boolean micMuted) {
        this.micMuted = micMuted;
    }

    public NotificationData getLastNotification() {
        return lastNotification;
    }

    public void setLastNotification(NotificationData lastNotification) {
        this.lastNotification = lastNotification;
    }
}
