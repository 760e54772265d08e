package unnamed;

/**
 * A rule (service) event row (type 1).
 */
public class TrackItem extends HistoryItem {
}
