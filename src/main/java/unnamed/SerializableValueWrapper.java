package unnamed;

import java.io.Serializable;

/**
 * Wrapper for a Serializable value; it can be serialized along with it.
 */
final class SerializableValueWrapper<T> implements ValueWrapper<T>, Serializable {
    private final ValueWrapper<T> value;

    SerializableValueWrapper(ValueWrapper<T> value) {
        this.value = value;
    }
}
