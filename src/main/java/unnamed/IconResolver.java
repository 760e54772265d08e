package unnamed;

/**
 * The theme-attribute resolver under the name some screens use; see {@link ThemeUtils}.
 */
public final class IconResolver extends ThemeUtils {

    private IconResolver() {
    }
}
