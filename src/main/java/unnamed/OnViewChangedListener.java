package unnamed;

/**
 * Injectable under another name.
 */
public interface OnViewChangedListener extends Injectable {
}
