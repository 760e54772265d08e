package unnamed;

/**
 * ViewInjector under its AndroidAnnotations name.
 */
public class OnViewChangedNotifier extends ViewInjector {

    public static OnViewChangedNotifier replaceNotifier(OnViewChangedNotifier notifier) {
        return (OnViewChangedNotifier) ViewInjector.replaceNotifier(notifier);
    }

    public static void registerOnViewChangedListener(OnViewChangedListener listener) {
        register(listener);
    }
}
