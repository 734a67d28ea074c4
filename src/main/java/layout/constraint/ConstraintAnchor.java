/*
 * Models one attachment point of a ConstraintWidget: an optional link to a target anchor with a
 * normal margin and a gone margin, a set of anchors that link back to this one, an optional
 * directly resolved offset and a lazily created solver variable. connect and reset keep the
 * target's dependents set in step with this anchor's target. getMargin chooses which margin
 * applies from the e0 values of both owners.
 */
package layout.constraint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import grouping.Grouping;
import grouping.WidgetGroup;
import solver.AttributeTypes;
import solver.SolverVariable;
import util.Logger;

public final class ConstraintAnchor {
    /**
     * Anchors whose target is this one; null rather than empty when there are none.
     */
    public HashSet dependents = null;
    /**
     * Integer.MIN_VALUE means no gone margin was set, so getMargin falls back to margin.
     */
    public int goneMargin = Integer.MIN_VALUE;
    public int margin = 0;
    public final ConstraintWidget owner;
    public int resolvedOffset;
    public boolean resolved;
    public SolverVariable solverVariable;
    public ConstraintAnchor target;
    public final int type;

    public ConstraintAnchor(ConstraintWidget owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    public final void connect(ConstraintAnchor aTarget, int aMargin, int goneMargin) {
        // A null target disconnects fully through reset, which also clears margins and resolution.
        if (aTarget == null) {
            this.reset();
            return;
        }
        this.target = aTarget;
        if (aTarget.dependents == null) {
            // The set is created on first use; because it is a HashSet, adding the same anchor
            // twice has no effect.
            aTarget.dependents = new HashSet();
        }
        HashSet dependents = this.target.dependents;
        if (dependents != null) {
            dependents.add(this);
        }
        this.margin = aMargin;
        this.goneMargin = goneMargin;
    }

    /**
     * Calls Grouping.b on each dependent's owner with the same arguments; HashSet iteration order
     * is unspecified, so the visit order can vary.
     */
    public final void updateDependents(int o, ArrayList arrayList, WidgetGroup mySystem) {
        HashSet dependents = this.dependents;
        if (dependents != null) {
            Iterator iterator = dependents.iterator();
            while (iterator.hasNext()) {
                ConstraintAnchor dependent = (ConstraintAnchor) iterator.next();
                Grouping.b(dependent.owner, o, arrayList, mySystem);
            }
        }
    }

    public final int getResolvedValue() {
        // An unresolved anchor reports 0, so a resolved zero can only be told apart from no value
        // by checking resolved.
        if (!this.resolved) {
            return 0;
        }
        return this.resolvedOffset;
    }

    public final int getMargin() {
        // An owner whose e0 is 8 contributes 0 whatever the margins are.
        if (this.owner.e0 == 8) {
            return 0;
        }
        int gone = this.goneMargin;
        if (gone != Integer.MIN_VALUE) {
            ConstraintAnchor connected;
            // The gone margin replaces margin only when one was set and the target's owner has e0
            // equal to 8; for example, margin 16 with gone margin 4 and such a target gives 4.
            if ((connected = this.target) != null && connected.owner.e0 == 8) {
                return gone;
            }
        }
        return this.margin;
    }

    public final boolean hasResolvedDependents() {
        HashSet dependents = this.dependents;
        if (dependents == null) {
            return false;
        }
        Iterator iterator = dependents.iterator();
        while (iterator.hasNext()) {
            ConstraintAnchor dependent = (ConstraintAnchor) iterator.next();
            int dependentType = dependent.type;
            ConstraintWidget owner = dependent.owner;
            ConstraintAnchor opposite;
            // Each dependent's type ordinal selects an anchor on that dependent's owner: 1 gives
            // I, 2 gives J, 3 gives G and 4 gives H. The method returns true as soon as one
            // selected anchor is connected.
            switch (AttributeTypes.ordinal(dependentType)) {
                case 0:
                case 5:
                case 6:
                case 7:
                case 8: {
                    opposite = null;
                    break;
                }
                case 2: {
                    opposite = owner.J;
                    break;
                }
                case 1: {
                    opposite = owner.I;
                    break;
                }
                case 4: {
                    opposite = owner.H;
                    break;
                }
                case 3: {
                    opposite = owner.G;
                    break;
                }
                default: {
                    // Ordinals outside 0 to 8 are treated as impossible.
                    throw new AssertionError(Logger.anchorTypeName(dependentType));
                }
            }
            if (opposite.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public final boolean isConnected() {
        return this.target != null;
    }

    public final void reset() {
        ConstraintAnchor target = this.target;
        if (target != null) {
            HashSet dependents = target.dependents;
            if (dependents != null) {
                dependents.remove(this);
                // The target's set is dropped once it is empty, so null keeps meaning no
                // dependents.
                if (this.target.dependents.size() == 0) {
                    this.target.dependents = null;
                }
            }
        }
        // Every field except the solver variable returns to its initial value.
        this.dependents = null;
        this.target = null;
        this.margin = 0;
        this.goneMargin = Integer.MIN_VALUE;
        this.resolved = false;
        this.resolvedOffset = 0;
    }

    public final void ensureSolverVariable() {
        SolverVariable variable = this.solverVariable;
        if (variable == null) {
            this.solverVariable = new SolverVariable(1);
        } else {
            // An existing variable is kept, and c() is called on it instead of replacing it.
            variable.c();
        }
    }

    public final void resolve(int mean) {
        this.resolvedOffset = mean;
        this.resolved = true;
    }

    @Override
    public final String toString() {
        // Joins the owner's f0 and the anchor type name with a colon.
        return this.owner.f0 + ":" + Logger.anchorTypeName(this.type);
    }
}
