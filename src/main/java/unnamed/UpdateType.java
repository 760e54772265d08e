package unnamed;

/**
 * Where a status, event or command result came from.
 */
public enum UpdateType {
    CACHE,
    NETWORK,
    BLUETOOTH
}
