/*
 * Draws a material-shape corner as a straight diagonal cut. How far the cut reaches from the
 * corner scales with radius times interpolation.
 */
package unnamed;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public class CutCornerTreatment extends CornerTreatment {
	float size = -1.0F;

	public CutCornerTreatment() {
	}

	@Deprecated
	public CutCornerTreatment(float size) {
		this.size = size;
	}

	@Override
	public void getCornerPath(ShapePath shapePath, float angle, float interpolation, float radius) {
		(shapePath).reset(0.0F, radius * interpolation, 180.0F, 180.0F - angle);
		double d1 = radius;
		double d2 = interpolation;
		Double.isNaN(d1);
		Double.isNaN(d2);
		// The end point is the start distance turned by the corner angle. For angle 90, radius 10
		// and interpolation 1, the path runs from (0, 10) to (10, 0).
		double d3 = Math.sin(Math.toRadians(angle));
		double d4 = Math.sin(Math.toRadians(90.0F - angle));
		Double.isNaN(d1);
		Double.isNaN(d2);
		(shapePath).lineTo((float)(d3 * d1 * d2), (float)(d4 * d1 * d2));
	}
}
