package unnamed;

/**
 * The theme-attribute resolver under the name some screens use; see {@link ThemeUtils}.
 */
public final class ColorResolver extends ThemeUtils {

    private ColorResolver() {
    }
}
