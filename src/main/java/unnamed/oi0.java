package unnamed;

/**
 * ViewInjector under a short name: a(oi0) makes it current, a(ni0) registers, a(mi0) notifies.
 */
public class oi0 extends ViewInjector {

    public static oi0 a(oi0 notifier) {
        return (oi0) replaceNotifier(notifier);
    }

    public static void a(ni0 listener) {
        register(listener);
    }

    public void a(mi0 finder) {
        notifyViewChanged(finder);
    }
}
