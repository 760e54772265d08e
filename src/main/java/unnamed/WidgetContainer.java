/*
 * Holds a growable array of child constraint widgets, with mWidgetsCount kept in step by add, copy
 * and reset. applyToWidgets adds every child to the given group first and only then searches for
 * dependents of each. getOrientationGroup reports the first child group id for an orientation.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.analyzer.Grouping;
import androidx.constraintlayout.core.widgets.analyzer.WidgetGroup;

public class WidgetContainer extends ConstraintWidget implements Visitable {

    /**
     * Starts with four slots; only the first mWidgetsCount entries are valid, and later slots may
     * hold stale references.
     */
    public ConstraintWidget[] mWidgets = new ConstraintWidget[4];
    public int mWidgetsCount = 0;

    @Override
    public void reset() {
        super.reset();
        mWidgetsCount = 0;
        Arrays.fill(mWidgets, null);
    }


    public void applyToWidgets(ArrayList<WidgetGroup> result, int type, WidgetGroup containerSolver) {
        // Every child joins containerSolver in this first pass, before any dependent search starts
        // in the second.
        for (int i = 0; i < mWidgetsCount; i++) {
            ConstraintWidget widget = mWidgets[i];
            containerSolver.add(widget);
        }
        for (int i = 0; i < mWidgetsCount; i++) {
            ConstraintWidget widget = mWidgets[i];
            Grouping.findDependents(widget, type, result, containerSolver);
        }
    }

    @Override
    public void add(ConstraintWidget widget) {
        // This container and null are ignored, so the count grows only for real children.
        if (widget == this) {
            return;
        }
        if (widget == null) {
            return;
        }
        // Doubles the capacity when full: the fifth add grows 4 slots to 8, and the ninth grows 8
        // to 16.
        if (mWidgetsCount + 1 > mWidgets.length) {
            mWidgets = Arrays.copyOf(mWidgets, mWidgets.length * 2);
        }
        mWidgets[mWidgetsCount] = widget;
        mWidgetsCount++;
    }

    @Override
    public void copy(ConstraintWidget src, HashMap<ConstraintWidget, ConstraintWidget> map) {
        super.copy(src, map);
        WidgetContainer container = (WidgetContainer) src;
        // Rebuilds the list from src, mapping each child through map. A child missing from map
        // yields null, which add skips.
        mWidgetsCount = 0;
        for (int i = 0; i < container.mWidgetsCount; i++) {
            add(map.get(container.mWidgets[i]));
        }
    }

    @Override
    public void accept(Visitor visitor) {

    }

    /**
     * Returns the first group of the given orientation found among the widgets.
     *
     * @param orientation orientation type
     * @return the group, or -1 if not defined
     */
    public int getOrientationGroup(int orientation) {
        for (int j = 0; j < mWidgetsCount; j++) {
            ConstraintWidget widget = mWidgets[j];
            // Orientation 0 reads horizontalGroup and orientation 1 reads verticalGroup. Any other
            // orientation, or no child with a group, returns -1.
            if (orientation == 0) {
                if (widget.horizontalGroup != -1) {
                    return widget.horizontalGroup;
                }
            }
            if (orientation == 1) {
                if (widget.verticalGroup != -1) {
                    return widget.verticalGroup;
                }
            }
        }
        return -1;
    }


}
