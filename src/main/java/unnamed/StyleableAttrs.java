/*
 * Index constants into the two attribute arrays used to read styled attributes. Each index equals
 * its entry's position, e.g. SignInButton_colorScheme = 1 selects R.attr.colorScheme, so
 * reordering an array requires renumbering its constants.
 */
package unnamed;

public final class StyleableAttrs {
    public static final int LoadingImageView_circleCrop = 0;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 2;
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
    public static final int[] LoadingImageView = new int[]{R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};
    public static final int[] SignInButton = new int[]{R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};

    private StyleableAttrs() {
    }
}
