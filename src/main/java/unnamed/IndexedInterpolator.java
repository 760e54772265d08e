package unnamed;

import androidx.constraintlayout.core.motion.utils.ArcCurveFit;

/**
 * Arcs between the knots; index gives each segment's arc mode.
 */
final class IndexedInterpolator extends CurveFitInterpolator {
    IndexedInterpolator(int[] index, double[] x, double[][] y) {
        super(new ArcCurveFit(index, x, y));
    }
}
