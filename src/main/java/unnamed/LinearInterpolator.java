/*
 * Piecewise-linear interpolation through the knots, delegated to ConstraintLayout's
 * LinearCurveFit.
 */
package unnamed;

import androidx.constraintlayout.core.motion.utils.LinearCurveFit;

/**
 * Straight lines between the knots.
 */
final class LinearInterpolator extends CurveFitInterpolator {
    LinearInterpolator(double[] x, double[][] y) {
        super(new LinearCurveFit(x, y));
    }
}
