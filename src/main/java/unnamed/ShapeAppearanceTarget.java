/*
 * Single-method contract for objects that accept a Material ShapeAppearanceModel.
 */
package unnamed;

import com.google.android.material.shape.ShapeAppearanceModel;

public interface ShapeAppearanceTarget {
	void setShapeAppearanceModel(ShapeAppearanceModel appearanceModel);
}
