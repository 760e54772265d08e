package unnamed;

/**
 * A screen that can be closed from outside, e.g. the live track once the device stops.
 */
public interface ClosableScreen {
    void closeScreen();
}
