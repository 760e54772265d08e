/*
 * Adapts a ConstraintLayout CurveFit to the Interpolator methods: every query passes straight to
 * the curve, so knots, positions and slopes are whatever that fit computes for the time t.
 */
package unnamed;

import androidx.constraintlayout.core.motion.utils.CurveFit;

/**
 * Interpolator whose curve is computed by a ConstraintLayout CurveFit.
 */
abstract class CurveFitInterpolator extends Interpolator {
    private final CurveFit curve;

    CurveFitInterpolator(CurveFit curve) {
        this.curve = curve;
    }

    @Override
    public double[] getKnots() {
        return curve.getTimePoints();
    }

    @Override
    public void getDerivatives(double t, double[] v) {
        curve.getSlope(t, v);
    }

    @Override
    public void getValues(double t, double[] pos) {
        curve.getPos(t, pos);
    }

    @Override
    public void getFloatValues(double t, float[] pos) {
        curve.getPos(t, pos);
    }

    @Override
    public double getDerivative(double t, int dim) {
        // dim picks one coordinate of the curve; the array forms fill all coordinates at once.
        return curve.getSlope(t, dim);
    }

    @Override
    public double getValue(double t, int dim) {
        return curve.getPos(t, dim);
    }
}
