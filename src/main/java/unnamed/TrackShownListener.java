package unnamed;

/**
 * Told when the current track screen has been shown, so it is not opened again automatically.
 */
public interface TrackShownListener {
    void onTrackShown();
}
