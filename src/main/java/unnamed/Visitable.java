package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

/**
 * A widget that holds other widgets and lets a Visitor walk it.
 */
public interface Visitable {
    void add(ConstraintWidget widget);

    void accept(Visitor visitor);
}
