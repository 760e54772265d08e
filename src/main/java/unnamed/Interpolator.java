package unnamed;

/**
 * Interpolates points in n dimensional space.
 */

public abstract class Interpolator {
  /**
   * The builder uses this constant to specify a Spline Curve Interpolator
   */
  public static final int SPLINE = 0;
  /**
   * The builder uses this constant to specify a linear Interpolator
   */
  public static final int LINEAR = 1;
  /**
   * The builder uses this constant to specify a constant Interpolator
   */
  public static final int CONSTANT = 2;

  /**
   * This Static interface creates an  Interpolator with an initial
   * points specified by x[] and y[]
   *
   * @param type The type of Interpolator
   * @param x    x values of the initial points
   * @param y    y values of the initial points
   * @return the constructed Interpolator
   */
  public static Interpolator create(int type, double[] x, double[][] y) {
    // One point cannot define a line or a spline, so a single knot always yields a constant
    // interpolator, whatever type was asked for.
    if (x.length == 1) {
      type = CONSTANT;
    }
    switch (type) {
        case CONSTANT:
            return new ConstantInterpolator(x[0],y[0]);
        case LINEAR:
            return new LinearInterpolator(x, y);
        case SPLINE:
            return new SplineInterpolator(x, y);
        // An unknown type falls back to linear interpolation.
        default:
            return new LinearInterpolator(x, y);

    }
  }

  /**
   * This Static interface creates an  Interpolator with an initial
   * points specified by x[] and y[] and the index to the variable that
   * is not defined
   *
   * @param index which variable is index variable
   * @param x     x values of the initial points
   * @param y     y values of the initial points
   * @return the constructed Interpolator
   */
  public static Interpolator createIndexed(int[] index, double[] x, double[][] y) {
    return new IndexedInterpolator(index, x, y);
  }

  /**
   * The knots of the splines (or break in slopes) of all the splines.
   *
   * @return the x values of the knots
   */
  public abstract double[] getKnots();

  /**
   * get the  all the points velocity at time 't'
   *
   * @param t time
   * @param v array of velocities out
   */
  public abstract void getDerivatives(double t, double[] v);

  /**
   * get the all the points position at time 't'
   *
   * @param t     time
   * @param pos values out
   */
  public abstract void getValues(double t, double[] pos);

  /**
   * get the  all the points position at time 't'
   *
   * @param t     time
   * @param pos values out
   */
  public abstract void getFloatValues(double t, float[] pos);

  /**
   * Get the velocity at a given point time 't' in dimension 'dim'.
   *
   * @param t   time
   * @param dim the dimension of interest
   * @return the value of the velocity
   */
  public abstract double getDerivative(double t, int dim);

  /**
   * The position at a given time 't' in dimension 'dim'.
   *
   * @param t   time
   * @param dim the dimension of interest
   * @return the value of the position
   */
  public abstract double getValue(double t, int dim);

  /**
   * Holds one knot. Every query returns the same values whatever t is, and every derivative is
   * zero.
   */
  static class ConstantInterpolator extends Interpolator {
    double value;
    double[] values;

    /**
     * value is the knot's time. v is kept as passed, not copied, so later changes to that array
     * show through.
     */
    ConstantInterpolator(double time, double[] v) {
      this.value = time;
      this.values = v;
    }

    @Override
    public double[] getKnots() {
      return new double[] {value};
    }

    @Override
    public double getDerivative(double t, int dim) {
      return 0.0;
    }

    /**
     * Output arrays must hold at least values.length entries; only that prefix is written.
     */
    @Override
    public void getDerivatives(double t, double[] v) {
      for (int i = 0; i < values.length; i++) {
        v[i] = 0.0;
      }
    }

    @Override
    public double getValue(double t, int dim) {
      // dim must be a valid index into values.
      return values[dim];
    }

    @Override
    public void getValues(double t, double[] v) {
      System.arraycopy(values, 0, v, 0, values.length);
    }

    @Override
    public void getFloatValues(double t, float[] v) {
      for (int i = 0; i < values.length; i++) {
        v[i] = (float) values[i];
      }
    }
  }
}
