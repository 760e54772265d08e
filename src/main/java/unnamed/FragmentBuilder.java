package unnamed;

import android.os.Bundle;

/**
 * FragmentArgsBuilder under its AndroidAnnotations name; args is the same Bundle as arguments.
 */
public abstract class FragmentBuilder<I extends FragmentBuilder<I, F>, F> extends FragmentArgsBuilder<I, F> {

    protected final Bundle args = arguments;
}
