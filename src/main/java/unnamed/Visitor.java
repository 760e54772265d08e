package unnamed;

/**
 * Walks Visitable widgets.
 */
public interface Visitor {
}
