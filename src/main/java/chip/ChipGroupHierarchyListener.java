/*
 * Watches children added to and removed from a ChipGroup. Each Chip added directly to the group
 * gets an id if it lacks one, and it is checked in the group if it is already checked. The group's
 * checkedStateTracker is then installed as the chip's internal checked-change listener, and
 * removal sets that listener back to null. Other children and other parents pass straight through
 * to the delegate.
 */
package chip;

import androidx.core.view.ViewCompat;

import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.WeakHashMap;

public final class ChipGroupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final ChipGroup chipGroup;
    public ViewGroup.OnHierarchyChangeListener delegate;

    public ChipGroupHierarchyListener(ChipGroup chipGroup) {
        this.chipGroup = chipGroup;
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public final void onChildViewAdded(View parent, View child) {
        if (parent == this.chipGroup && (child instanceof Chip)) {
            // -1 is View.NO_ID; the group's check call takes the chip's id, so an id is generated
            // first.
            if (child.getId() == -1) {
                WeakHashMap viewMap = (WeakHashMap) ClassReflectorUtils.getFieldValue(ViewCompat.class, null, "sViewPropertyAnimatorMap");
                child.setId(View.generateViewId());
            }
            Chip chip = (Chip) child;
            if (chip.isChecked()) {
                ((ChipGroup) parent).check(chip.getId());
            }
            ClassReflectorUtils.invoke(Chip.class, chip, "setOnCheckedChangeListenerInternal", new Class[]{CompoundButton.OnCheckedChangeListener.class}, ClassReflectorUtils.getFieldValue(ChipGroup.class, this.chipGroup, "checkedStateTracker"));
        }
        // The delegate runs after the group's own handling and sees every child, chip or not.
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.delegate;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewAdded(parent, child);
        }
    }

    @Override // android.view.ViewGroup.OnHierarchyChangeListener
    public final void onChildViewRemoved(View parent, View child) {
        if (parent == this.chipGroup && (child instanceof Chip)) {
            ClassReflectorUtils.invoke(Chip.class, child, "setOnCheckedChangeListenerInternal", new Class[]{CompoundButton.OnCheckedChangeListener.class}, (Object) null);
        }
        ViewGroup.OnHierarchyChangeListener onHierarchyChangeListener = this.delegate;
        if (onHierarchyChangeListener != null) {
            onHierarchyChangeListener.onChildViewRemoved(parent, child);
        }
    }
}
