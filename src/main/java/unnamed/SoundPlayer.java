package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

import javax.inject.Inject;

/**
 * Plays the app's short sounds (raw resources).
 */
public class SoundPlayer {

    private final Context context;

    @Inject
    public SoundPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Plays the raw resource once; the player is released when the sound ends. A resource that
     * cannot be played is skipped.
     */
    public void play(int rawRes) {
        MediaPlayer player = MediaPlayer.create(context, rawRes);
        if (player == null) return;
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
