/*
 * Draws an edge as two straight segments that meet at a point above the interpolation position.
 * The spread and height of the point are derived from the radius.
 */
package unnamed;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

/**
 * Draws a triangular point at the given position of the edge.
 */
public final class RoundedCornerTreatment extends EdgeTreatment {
  private final float radius;

  public RoundedCornerTreatment(float radius) {
    // Slightly smaller than the requested radius.
    this.radius = radius - .001f;
  }

  boolean forceIntersection() {
    return true;
  }

  @Override
  public void getEdgePath(float length, float interpolation, float pathGrowth,
      ShapePath shapePath) {
    // side and leftInterpolation are equal, since r² − (r·√2/2)² = r²/2. For example, r = 10 gives
    // 7.07 for each, a peak at y ≈ −4.14 and ends at y ≈ 2.93, 7.07 either side of interpolation.
    float side = (float) (radius * Math.sqrt(2) / 2);
    float leftInterpolation = (float) Math.sqrt(Math.pow(radius, 2) - Math.pow(side, 2));
    shapePath.reset(interpolation - side, (float) -(radius * Math.sqrt(2) - radius) + leftInterpolation);
    shapePath.lineTo(interpolation, (float) -(radius * Math.sqrt(2) - radius));
    shapePath.lineTo(interpolation + side, (float) -(radius * Math.sqrt(2) - radius) + leftInterpolation);
  }
}
