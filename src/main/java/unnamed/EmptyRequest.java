/*
 * HistoryItem subtype that adds no fields or behaviour of its own.
 */
package unnamed;

public class EmptyRequest extends HistoryItem {
}
