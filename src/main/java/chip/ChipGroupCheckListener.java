/*
 * Reacts to a chip in a ChipGroup changing its checked state. Nothing happens while chipGroup.l is
 * set. When no chip is checked and h is set, it calls c with the chip's id and true and stores
 * that id in k.
 */
package chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.ChipGroup;

public final class ChipGroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ChipGroup chipGroup;

    public ChipGroupCheckListener(ChipGroup chipGroup) {
        this.chipGroup = chipGroup;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ChipGroup chipGroup = this.chipGroup;
        if (chipGroup.l) {
            return;
        }
        int id = compoundButton.getId();
        if (chipGroup.getCheckedChipIds().isEmpty() && chipGroup.h) {
            chipGroup.c(compoundButton.getId(), true);
            chipGroup.k = compoundButton.getId();
            return;
        }
        if (isChecked) {
            int checkedId = chipGroup.k;
            // For a newly checked chip, c(k, false) runs only in single-selection mode and only
            // when k holds a different chip's id.
            if (checkedId != -1 && checkedId != id && chipGroup.isSingleSelection()) {
                chipGroup.c(checkedId, false);
            }
            ChipGroup.a(chipGroup, id);
            return;
        }
        // An unchecked chip leads to a call of a with -1 only when k holds this chip's id.
        if (chipGroup.k == id) {
            ChipGroup.a(chipGroup, -1);
        }
    }
}
