package unnamed;

/**
 * Injectable under another name.
 */
public interface ViewBindable extends Injectable {
}
