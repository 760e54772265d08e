package unnamed;

/**
 * Single abstract method, so it can be implemented with a lambda.
 */
public interface ShapeAppearanceTarget {
	void setShapeAppearanceModel(ShapeAppearanceModel appearanceModel);
}
