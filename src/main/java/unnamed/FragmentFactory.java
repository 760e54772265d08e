package unnamed;

/**
 * FragmentBuilder under another name.
 */
public abstract class FragmentFactory<I extends FragmentFactory<I, F>, F> extends FragmentBuilder<I, F> {
}
