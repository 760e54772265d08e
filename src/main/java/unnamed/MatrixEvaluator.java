/*
 * Interpolates between two matrices by blending each of their nine values linearly with the given
 * fraction. The result is a single Matrix owned by the evaluator and overwritten on every call, so
 * callers that keep a result must copy it.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

/**
 * This evaluator can be used to perform type interpolation between {@code Matrix} values.
 */
public class MatrixEvaluator implements TypeEvaluator<Matrix> {
    private final float[] tempStartValues = new float[9];
    private final float[] tempEndValues = new float[9];
    private final Matrix tempMatrix = new Matrix();

    @Override
    public Matrix evaluate(final float fraction, final Matrix startValue, final Matrix endValue) {
        startValue.getValues(tempStartValues);
        endValue.getValues(tempEndValues);

        for (int i = 0; i < 9; ++i) {
            tempEndValues[i] = tempStartValues[i] + fraction * (tempEndValues[i] - tempStartValues[i]);
        }

        tempMatrix.setValues(tempEndValues);
        return tempMatrix;
    }
}
