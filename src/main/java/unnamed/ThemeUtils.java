package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.util.Locale;

/**
 * Resolves the app's theme attributes to the resource ids the current theme gives them.
 */
public class ThemeUtils {

    protected ThemeUtils() {
    }

    /**
     * The drawable or color resource id the context's theme sets for the attribute.
     */
    public static int resolveAttribute(int attr, Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }

    public static int resolveAttr(int attr, Context context) {
        return resolveAttribute(attr, context);
    }

    public static int resolve(int attr, Context context) {
        return resolveAttribute(attr, context);
    }

    public static int resolveResourceId(int attr, Context context) {
        return resolveAttribute(attr, context);
    }

    public static int getThemedIcon(int attr, Context context) {
        return resolveAttribute(attr, context);
    }

    /**
     * The drawable whose name is built from the pattern, e.g. "command_%d_icon%s"; 0 if there is none.
     */
    public static int getDrawableId(String namePattern, Object[] args, Context context) {
        return context.getResources().getIdentifier(String.format(Locale.US, namePattern, args), "drawable", context.getPackageName());
    }

    /**
     * The icon as a bitmap, turned by the given heading in degrees (0 leaves it upright).
     */
    public static BitmapDrawable resizeDrawable(Context context, Drawable drawable, float angle) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        double radians = Math.toRadians(angle);
        double sin = Math.abs(Math.sin(radians));
        double cos = Math.abs(Math.cos(radians));
        int outWidth = (int) Math.ceil(width * cos + height * sin);
        int outHeight = (int) Math.ceil(width * sin + height * cos);
        Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.rotate(angle, outWidth / 2f, outHeight / 2f);
        canvas.translate((outWidth - width) / 2f, (outHeight - height) / 2f);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
