package unnamed;

import android.os.Bundle;

/**
 * Collects a fragment's arguments; build() makes the fragment and hands them over.
 */
public abstract class FragmentArgsBuilder<I extends FragmentArgsBuilder<I, F>, F> {

    protected final Bundle arguments = new Bundle();

    public abstract F build();

    @SuppressWarnings("unchecked")
    public I arg(String key, boolean value) {
        arguments.putBoolean(key, value);
        return (I) this;
    }
}
