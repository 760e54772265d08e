package unnamed;

/**
 * A device event row (type 0).
 */
public class EventItem extends HistoryItem {
}
