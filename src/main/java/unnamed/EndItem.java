package unnamed;

/**
 * The end boundary of a track (type 2).
 */
public class EndItem extends HistoryItem {
}
