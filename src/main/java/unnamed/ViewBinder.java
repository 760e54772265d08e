package unnamed;

/**
 * Injectable under another name.
 */
public interface ViewBinder extends Injectable {
}
