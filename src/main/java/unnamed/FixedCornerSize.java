/*
 * Supplies one fixed corner size whatever bounds are passed, so both getCornerSize overloads
 * return the same value. Two instances are equal when their sizes compare equal with ==, and
 * hashCode hashes the boxed size.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class FixedCornerSize implements CornerSizeProvider {

    private final float size;

    public FixedCornerSize(float size)
    {
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        if (!(o instanceof FixedCornerSize)){
            return false;
        }
        FixedCornerSize that = (FixedCornerSize) o;
        return size == that.size;
    }


    public float getCornerSize() {
        return size;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        return size;
    }


    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {size});
    }


}
