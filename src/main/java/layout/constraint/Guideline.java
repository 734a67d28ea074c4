/*
 * Defines a widget with a single anchor that the solver places at a fixed offset from the parent's
 * begin side, at a fixed offset back from its end side, or by a ratio tied to the end side; an
 * externally resolved value takes precedence when set. orientation selects the anchor (H for 0, G
 * for 1) and the parent anchors that bound it. b adds the constraints to the LinearSystem, and H
 * reads the solved position back into the widget's fields.
 */
package layout.constraint;

import solver.ArrayRow;
import solver.AttributeTypes;
import solver.LinearSystem;
import solver.SolverVariable;

public final class Guideline extends ConstraintWidget {
    public ConstraintAnchor anchor;
    /**
     * guideBegin, guideEnd and guidePercent use -1 to mean unset; b honours the first one set, in
     * that order.
     */
    public int guideBegin;
    public int guideEnd;
    public float guidePercent;
    public boolean needsUpdate;
    public int orientation;

    public Guideline() {
        this.guidePercent = -1.0f;
        this.guideBegin = -1;
        this.guideEnd = -1;
        // The same anchor fills list P and every slot of array O, so lookups through either reach
        // it.
        this.anchor = this.H;
        this.orientation = 0;
        this.P.clear();
        this.P.add(this.anchor);
        final int length = this.O.length;
        for (int i = 0; i < length; ++i) {
            this.O[i] = this.anchor;
        }
    }

    @Override
    public final void H(LinearSystem system, boolean flag) {
        // Without a parent R, nothing is read back.
        if (this.R == null) {
            return;
        }
        final int position = LinearSystem.n(this.anchor);
        // Orientation 1 stores the solved position in W with X at 0, passes the parent's i() to C
        // and 0 to F; any other orientation swaps these roles and uses the parent's l() for F.
        if (this.orientation == 1) {
            this.W = position;
            this.X = 0;
            this.C(this.R.i());
            this.F(0);
        } else {
            this.W = 0;
            this.X = position;
            this.F(this.R.l());
            this.C(0);
        }
    }

    /**
     * Resolving the anchor and raising needsUpdate makes the next b call pin the anchor to this
     * value instead of applying the begin, end or percent rule.
     */
    public final void setAnchorMargin(final int value) {
        this.anchor.resolve(value);
        this.needsUpdate = true;
    }

    public final void setOrientation(int newOrientation) {
        // Setting the current orientation again does nothing; otherwise P and O are rebuilt around
        // the new anchor exactly as in the constructor.
        if (this.orientation == newOrientation) {
            return;
        }
        this.orientation = newOrientation;
        this.P.clear();
        if (this.orientation == 1) {
            this.anchor = this.G;
        } else {
            this.anchor = this.H;
        }
        this.P.add(this.anchor);
        for (int i = 0, length = this.O.length; i < length; ++i) {
            this.O[i] = this.anchor;
        }
    }

    @Override
    public final void b(LinearSystem system, final boolean flag) {
        ConstraintWidgetContainer container = (ConstraintWidgetContainer) this.R;
        if (container == null) {
            return;
        }
        ConstraintAnchor begin = container.g(2);
        ConstraintAnchor end = container.g(4);
        ConstraintWidget parent = this.R;
        boolean boundByParent = false;
        // boundByParent holds when the parent's n0 entry for the relevant axis is 2; it adds f
        // calls with last argument 5 that tie the anchor to the parent's begin and end anchors.
        if (parent != null && parent.n0[0] == 2) {
            boundByParent = true;
        }
        if (this.orientation == 0) {
            // Orientation 0 switches to the parent's anchors of types 3 and 5 and checks n0[1];
            // orientation 1 keeps types 2 and 4 and n0[0].
            begin = container.g(3);
            end = container.g(5);
            final ConstraintWidget verticalParent = this.R;
            boundByParent = (verticalParent != null && verticalParent.n0[1] == 2);
        }
        if (this.needsUpdate && this.anchor.resolved) {
            final SolverVariable anchorVariable = system.k(this.anchor);
            // d fixes the anchor variable to the resolved value, and clearing needsUpdate makes
            // later passes return to the begin, end or percent rules.
            system.d(anchorVariable, this.anchor.getResolvedValue());
            if (this.guideBegin != -1) {
                if (boundByParent) {
                    system.f(system.k(end), anchorVariable, 0, 5);
                }
            } else if (this.guideEnd != -1 && boundByParent) {
                final SolverVariable endVariable = system.k(end);
                system.f(anchorVariable, system.k(begin), 0, 5);
                system.f(endVariable, anchorVariable, 0, 5);
            }
            this.needsUpdate = false;
            return;
        }
        if (this.guideBegin != -1) {
            final SolverVariable anchorVariable = system.k(this.anchor);
            // Offset from begin; guideBegin 48 passes 48 together with the begin variable.
            system.e(anchorVariable, system.k(begin), this.guideBegin, 8);
            if (boundByParent) {
                system.f(system.k(end), anchorVariable, 0, 5);
            }
        } else if (this.guideEnd != -1) {
            final SolverVariable anchorVariable = system.k(this.anchor);
            final SolverVariable endVariable = system.k(end);
            // The end offset is negated, so guideEnd 24 passes -24 relative to the end variable.
            system.e(anchorVariable, endVariable, -this.guideEnd, 8);
            if (boundByParent) {
                system.f(anchorVariable, system.k(begin), 0, 5);
                system.f(endVariable, anchorVariable, 0, 5);
            }
        } else if (this.guidePercent != -1.0f) {
            final SolverVariable anchorVariable = system.k(this.anchor);
            final SolverVariable endVariable = system.k(end);
            final float percent = this.guidePercent;
            final ArrayRow row = system.l();
            // The row gets coefficient -1 on the anchor and guidePercent on the end variable; 0.25
            // gives -anchor + 0.25·end, and begin is not used.
            row.d.j(anchorVariable, -1.0f);
            row.d.j(endVariable, percent);
            system.c(row);
        }
    }

    @Override
    public final boolean c() {
        return true;
    }

    @Override
    public final ConstraintAnchor g(int type) {
        // Ordinals 2 and 4 return the anchor only in orientation 0, ordinals 1 and 3 only in
        // orientation 1, and everything else returns null.
        switch (AttributeTypes.ordinal(type)) {
            case 2:
            case 4: {
                if (this.orientation == 0) {
                    return this.anchor;
                }
                return null;
            }
            case 1:
            case 3: {
                if (this.orientation == 1) {
                    return this.anchor;
                }
                return null;
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public final boolean v() {
        return this.needsUpdate;
    }

    @Override
    public final boolean w() {
        return this.needsUpdate;
    }
}
