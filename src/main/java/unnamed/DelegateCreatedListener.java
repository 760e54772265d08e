package unnamed;

/**
 * Told once the lifecycle delegate has been created.
 */
interface DelegateCreatedListener {
    void onDelegateCreated(LifecycleCallbacks delegate);
}
