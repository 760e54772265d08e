package unnamed;

import java.io.Serializable;

/**
 * <p>Selects the wrapper type for a {@link ValueWrapper}.</p>
 * <p>{@link PlainValueWrapper} and {@link SerializableValueWrapper} are the two wrapper types.
 * Depending on whether the passed object implements Serializable interface, the appropriate wrapper type will be selected.</p>
 *
 */
public final class ValueWrappers {

    /**
     * Create the appropriate type of value wrapper depending on value type.
     * A value that is already wrapped is returned as is.
     *
     * @param value - value to be wrapped.
     * @param <T> - real type of value to be wrapped.
     * @return wrapper for the specified object.
     */
    public static <T> ValueWrapper<T> wrap(ValueWrapper<T> value) {
        // Existing wrappers are returned unchanged, so wrapping twice never nests.
        if (value instanceof PlainValueWrapper || value instanceof SerializableValueWrapper) {
            return value;
        }

        // The runtime type of the value decides, so a ValueWrapper that also implements
        // Serializable gets the serializable wrapper.
        if (value instanceof Serializable) {
            return new SerializableValueWrapper<>(value);
        }

        return new PlainValueWrapper<>(value);
    }
}
