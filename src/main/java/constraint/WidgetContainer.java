package constraint;

import java.util.ArrayList;

import solver.Solver;

/**
 * Base container layout
 */
public class WidgetContainer extends ConstraintWidget {
    /**
     * Holds the direct children; nested containers keep their own lists.
     */
    public ArrayList<ConstraintWidget> children = new ArrayList<>();
    // ============================================================================================
    // Public methods
    // ============================================================================================
    /**
     * Update the hierarchy of widgets, recursing into the contained containers.
     *
     */
    public void updateHierarchy() {
        // reset clears this list but never nulls it.
        if (this.children == null) {
            return;
        }
        int count = this.children.size();
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = this.children.get(i);
            // Only container children recurse; plain widgets have no hierarchy to update.
            if (widget instanceof WidgetContainer) {
                ((WidgetContainer) widget).updateHierarchy();
            }
        }
    }
    /**
     * Remove all children and reset the widget
     */
    @Override
    public void reset() {
        // Children are dropped before the widget's own state is reset.
        this.children.clear();
        super.reset();
    }
    /**
     * Add the constraints to the solver, for this widget and each child
     *
     * @param system the solver
     */
    @Override
    public final void addToSolver(final Solver system) {
        // The container adds its own constraints before any child does.
        super.addToSolver(system);
        // size is read once, so children added during the loop are not visited.
        for (int i = 0, size = children.size(); i < size; i++) {
            children.get(i).addToSolver(system);
        }
    }
}
