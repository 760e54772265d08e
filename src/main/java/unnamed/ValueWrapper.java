package unnamed;

/**
 * A value held in a wrapper; ValueWrappers picks the wrapper type.
 */
public interface ValueWrapper<T> {
}
