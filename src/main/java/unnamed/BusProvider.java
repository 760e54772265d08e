package unnamed;

/**
 * EventBus under another name; getInstance() gives the same bus.
 */
public class BusProvider extends EventBus {
}
