package constraint;

import solver.ArrayRow;
import solver.LinearSystem;
import solver.SolverVariable;

/**
 * A Guideline is a virtual widget that can be used to create constraints, but is not drawn.
 *
 * It supports either vertical orientation (and then one considers the x position of the
 * guideline) or horizontal orientation (and one then considers the y position of the guideline).
 */
public final class Guideline extends ConstraintWidget {
    /**
     * offset is applied only when leftMargin and rightMargin are both -1. In applyToSolver,
     * leftMargin wins over rightMargin, and rightMargin wins over offset. -1 means unset for all
     * three.
     */
    public float offset = -1.0f;
    public int leftMargin = -1;
    public int rightMargin = -1;
    /**
     * Starts as topAnchor to match the default orientation 0. setOrientation swaps it to
     * leftAnchor for orientation 1.
     */
    public ConstraintAnchor anchor = this.topAnchor;
    // 0: horizontal (top/bottom anchors), 1: vertical (left/right anchors)
    public int orientation = 0;
    /**
     * setOffset sets this flag. It is cleared only on the fixed-value path of applyToSolver, which
     * needs anchor.hasFinalValue.
     */
    public boolean dirty;
    // ============================================================================================
    // Public methods
    // ============================================================================================
    /**
     * Default constructor
     */
    public Guideline() {
        /* Guideline only keeps its own anchor */
        this.listAnchors.clear();
        // Every slot of anchors points at the same single anchor, so any lookup through the array
        // yields the guideline's one anchor.
        this.listAnchors.add(this.anchor);
        final int count = this.anchors.length;
        for (int i = 0; i < count; i++) {
            this.anchors[i] = this.anchor;
        }
    }
    /**
     * Indicate if the widget supports anchors
     *
     * @return true
     */
    @Override
    public final boolean supportsAnchor()
    {
        return true;
    }
    /**
     * Return the requested anchor
     *
     * @param anchorType type of the anchor
     * @return the anchor object
     */
    @Override
    public final ConstraintAnchor getAnchor(ConstraintAnchor.Type anchorType) {
        // Only the two types along the orientation return the anchor. For orientation 1, RIGHT
        // returns the same object as LEFT.
        switch (anchorType) {
            case LEFT:
            case RIGHT:
                if (this.orientation == 1) {
                    return this.anchor;
                }
                break;
            case TOP:
            case BOTTOM:
                if (this.orientation == 0) {
                    return this.anchor;
                }
                break;
        }
        // no anchor for the other types
        return null;
    }
    /**
     * Update the guideline from its parent information
     *
     * @param system the linear system
     */
    @Override
    public final void updateFromParent(final LinearSystem system, boolean fullLayout) {
        // Without a parent there is nothing to span, so position and size stay unchanged.
        if (this.parent == null) {
            return;
        }
        int position = LinearSystem.getObjectVariableValue(this.anchor);
        // Vertical: x comes from the solver, and the guideline is as tall as the parent with zero
        // width. Horizontal is the mirror case.
        if (this.orientation == 1) {
            this.x = position;
            this.y = 0;
            setHeight(parent.getHeight());
            setWidth(0);
        }
        else {
            this.x = 0;
            this.y = position;
            setWidth(parent.getWidth());
            setHeight(0);
        }
    }
    /**
     * Set the guideline offset away from its parent left/top border
     *
     * @param offset the offset value
     */
    public final void setOffset(final int offset) {
        // The offset is kept as the anchor's margin. dirty makes the next applyToSolver pin the
        // anchor to exactly that value.
        this.anchor.setMargin(offset);
        this.dirty = true;
    }
    /**
     * Set the guideline orientation
     *
     * Supported: 0 (horizontal), 1 (vertical)
     *
     * @param orientation
     */
    public final void setOrientation(final int orientation) {
        // Same orientation returns early, so the anchor lists are only rebuilt on a real change.
        if (this.orientation == orientation) {
            return;
        }
        // Must be set before choosing the anchor below, which reads this.orientation.
        this.orientation = orientation;
        /* Guideline only keeps its own anchor */
        this.listAnchors.clear();
        if (this.orientation == 1) {
            this.anchor = this.leftAnchor;
        }
        else {
            this.anchor = this.topAnchor;
        }
        this.listAnchors.add(anchor);
        final int count = this.anchors.length;
        for (int i = 0; i < count; i++) {
            anchors[i] = anchor;
        }
    }
    /**
     * Add the guideline's constraints to the linear system, linking it
     * to the borders of its parent container.
     *
     * @param system
     * @param optimize
     */
    @Override
    public final void applyToSolver(final LinearSystem system, boolean optimize) {
        // The parent must be a ConstraintWidgetContainer or the cast throws. A null parent adds no
        // constraints.
        ConstraintWidgetContainer container = (ConstraintWidgetContainer) this.parent;
        if (container == null)
            return;
        ConstraintAnchor left = container.getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor right = container.getAnchor(ConstraintAnchor.Type.RIGHT);
        ConstraintWidget parent = this.parent;
        // dimension behaviour 2 is wrap content
        boolean rightDimensionDependsOnWidget = parent != null
                && parent.dimensionBehaviours[0] == 2;
        // Horizontal guidelines measure along y. They use top and bottom, and test
        // dimensionBehaviours[1] instead of [0].
        if (this.orientation == 0) {
            left = container.getAnchor(ConstraintAnchor.Type.TOP);
            right = container.getAnchor(ConstraintAnchor.Type.BOTTOM);
            parent = this.parent;
            rightDimensionDependsOnWidget = parent != null
                    && parent.dimensionBehaviours[1] == 2;
        }
        // Fixed-value path: the anchor is pinned to its margin. Bounds inside the parent are added
        // only while the parent wraps content.
        if (this.dirty && this.anchor.hasFinalValue) {
            SolverVariable guidelineVariable = system.createObjectVariable(this.anchor);
            int guidelineValue = this.anchor.getMargin();
            system.addEquality(guidelineVariable, guidelineValue);
            if (this.leftMargin != -1) {
                if (rightDimensionDependsOnWidget) {
                    SolverVariable rightVariable = system.createObjectVariable(right);
                    // Strength 5 is weaker than the strength 8 used for the margin equalities.
                    system.addGreaterThan(rightVariable, guidelineVariable, 0, 5);
                }
            }
            else if (this.rightMargin != -1) {
                if (rightDimensionDependsOnWidget) {
                    SolverVariable rightVariable = system.createObjectVariable(right);
                    SolverVariable leftVariable = system.createObjectVariable(left);
                    system.addGreaterThan(guidelineVariable, leftVariable, 0, 5);
                    system.addGreaterThan(rightVariable, guidelineVariable, 0, 5);
                }
            }
            this.dirty = false;
            return;
        }
        if (this.leftMargin != -1) {
            SolverVariable guidelineVariable = system.createObjectVariable(this.anchor);
            SolverVariable leftVariable = system.createObjectVariable(left);
            // guideline = left + leftMargin; for example, left 0 and leftMargin 40 give 40.
            system.addEquality(guidelineVariable, leftVariable, this.leftMargin, 8);
            if (rightDimensionDependsOnWidget) {
                SolverVariable rightVariable = system.createObjectVariable(right);
                system.addGreaterThan(rightVariable, guidelineVariable, 0, 5);
            }
        }
        else if (this.rightMargin != -1) {
            SolverVariable guidelineVariable = system.createObjectVariable(this.anchor);
            SolverVariable rightVariable = system.createObjectVariable(right);
            // guideline = right - rightMargin; for example, right 300 and rightMargin 20 give 280.
            system.addEquality(guidelineVariable, rightVariable, -this.rightMargin, 8);
            if (rightDimensionDependsOnWidget) {
                system.addGreaterThan(guidelineVariable, system.createObjectVariable(left), 0, 5);
                system.addGreaterThan(rightVariable, guidelineVariable, 0, 5);
            }
        }
        else if (this.offset != -1) {
            // The row holds offset·right − guideline with no constant. With the row at zero,
            // offset 0.25 and right 400 place the guideline at 100.
            SolverVariable guidelineVariable = system.createObjectVariable(this.anchor);
            SolverVariable rightVariable = system.createObjectVariable(right);
            float offset = this.offset;
            ArrayRow row = system.createRow();
            row.variables.put(guidelineVariable, -1.0f);
            row.variables.put(rightVariable, offset);
            system.addConstraint(row);
        }
    }
    /**
     * Returns true if the guideline is dirty, meaning the parent should layout again
     *
     * @return true if the guideline has been changed
     */
    @Override
    public final boolean isInvalid() {
        // isInvalid and needsUpdate both report dirty, so one setOffset flags both.
        return this.dirty;
    }
    /**
     * Returns true if the guideline needs an update
     */
    @Override
    public final boolean needsUpdate() {
        return this.dirty;
    }
}
