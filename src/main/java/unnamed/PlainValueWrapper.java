package unnamed;

/**
 * Wrapper for a value that is not Serializable.
 */
final class PlainValueWrapper<T> implements ValueWrapper<T> {
    private final ValueWrapper<T> value;

    PlainValueWrapper(ValueWrapper<T> value) {
        this.value = value;
    }
}
