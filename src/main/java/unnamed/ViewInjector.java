package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a layout's views to the listeners registered while this injector was the current one.
 * A `_` class makes its own injector current around its own creation, registers itself, puts the
 * previous injector back, and calls notifyViewChanged after every setContentView.
 */
public class ViewInjector {

    private static ViewInjector current;

    private final List<Injectable> listeners = new ArrayList<>();

    /**
     * Makes the given injector current and returns the one it replaces, for restoring later.
     */
    public static ViewInjector replaceNotifier(ViewInjector notifier) {
        ViewInjector previous = current;
        current = notifier;
        return previous;
    }

    public static ViewInjector replaceCurrent(ViewInjector notifier) {
        return replaceNotifier(notifier);
    }

    public static ViewInjector replace(ViewInjector notifier) {
        return replaceNotifier(notifier);
    }

    public static ViewInjector swap(ViewInjector notifier) {
        return replaceNotifier(notifier);
    }

    public static ViewInjector join(ViewInjector notifier) {
        return replaceNotifier(notifier);
    }

    public static ViewInjector install(ViewInjector notifier) {
        return replaceNotifier(notifier);
    }

    public static ViewInjector swapActive(ViewInjector notifier) {
        return replaceNotifier(notifier);
    }

    public static ViewInjector enable(ViewInjector notifier) {
        return replaceNotifier(notifier);
    }

    public static ViewInjector activate(ViewInjector notifier) {
        return replaceNotifier(notifier);
    }

    public static ViewInjector setActive(ViewInjector notifier) {
        return replaceNotifier(notifier);
    }

    public static ViewInjector set(ViewInjector notifier) {
        return replaceNotifier(notifier);
    }

    /**
     * Adds the listener to the current injector; with none current, nothing is registered.
     */
    public static void register(Injectable listener) {
        if (current != null) {
            current.listeners.add(listener);
        }
    }

    public static void inject(Injectable listener) {
        register(listener);
    }

    public static void registerListener(Injectable listener) {
        register(listener);
    }

    public static void registerInjectable(Injectable listener) {
        register(listener);
    }

    public static void injectClick(Injectable listener) {
        register(listener);
    }

    public void notifyViewChanged(ViewFinder finder) {
        for (Injectable listener : listeners) {
            listener.onViewChanged(finder);
        }
    }

    public void notifyViewsChanged(ViewFinder finder) {
        notifyViewChanged(finder);
    }

    public void injectViews(ViewFinder finder) {
        notifyViewChanged(finder);
    }

    public void bind(ViewFinder finder) {
        notifyViewChanged(finder);
    }

    public void notifyViewsReady(ViewFinder finder) {
        notifyViewChanged(finder);
    }

    public void notifyViews(ViewFinder finder) {
        notifyViewChanged(finder);
    }

    public void notifyViewsBound(ViewFinder finder) {
        notifyViewChanged(finder);
    }

    public void bindViews(ViewFinder finder) {
        notifyViewChanged(finder);
    }

    public void notifyViewsFound(ViewFinder finder) {
        notifyViewChanged(finder);
    }
}
