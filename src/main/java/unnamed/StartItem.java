package unnamed;

/**
 * The start boundary of a track (type 2).
 */
public class StartItem extends HistoryItem {
}
