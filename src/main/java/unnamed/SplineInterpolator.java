package unnamed;

import androidx.constraintlayout.core.motion.utils.MonotonicCurveFit;

/**
 * Monotonic cubic spline through the knots.
 */
final class SplineInterpolator extends CurveFitInterpolator {
    SplineInterpolator(double[] x, double[][] y) {
        super(new MonotonicCurveFit(x, y));
    }
}
