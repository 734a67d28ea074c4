/*
 * Handles a rectangular drag selection over the picker's grid. The start callback stores the
 * position under the drag's start point in the picker's pendingIndex. The end callback finds the
 * end position, orders and normalizes the two corners, and turns on multi-select if needed. It
 * then has the adapter toggle every item inside the rectangle and refreshes the count text and the
 * all-checked state. Both callbacks do nothing unless the select button is visible or selection
 * mode is already on.
 */
package app.collection;

import android.widget.AdapterView;
import android.widget.SemMultiSelectionListener;

import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;

import java.util.Objects;

public final class MultiSelectionListener implements SemMultiSelectionListener {
    public final CollectionPickerView picker;

    public MultiSelectionListener(CollectionPickerView collectionPickerView) {
        this.picker = collectionPickerView;
    }

    @Override
    public final void onMultiSelectionStarted(int i, int i2) {
        if (this.picker.selectButton.getVisibility() == android.view.View.VISIBLE || this.picker.selectionMode) {
            this.picker.pendingIndex = this.picker.gridView.pointToPosition(i, i2);
            // When the point misses every cell, a reflective call finds the nearest position, and
            // a null result falls back to INVALID_POSITION.
            if (this.picker.pendingIndex == -1) {
                this.picker.pendingIndex = Objects.requireNonNullElse((Integer) ClassReflectorUtils.invoke(this.picker.gridView, "semPointToNearPosition", new Class[]{int.class, int.class}, i, i2), AdapterView.INVALID_POSITION);
            }
        }
    }

    @Override
    public final void onMultiSelectionEnded(int i, int i2) {
        if (this.picker.selectButton.getVisibility() == android.view.View.VISIBLE || this.picker.selectionMode) {
            int endPosition = this.picker.gridView.pointToPosition(i, i2);
            if (endPosition == -1) {
                endPosition = Objects.requireNonNullElse((Integer) ClassReflectorUtils.invoke(this.picker.gridView, "semPointToNearPosition", new Class[]{int.class, int.class}, i, i2), AdapterView.INVALID_POSITION);
            }
            // Swaps the corners so pendingIndex holds the lower position; for example, a start of
            // 7 and an end of 2 become a start of 2 and an end of 7.
            if (endPosition < this.picker.pendingIndex) {
                int pendingIndex = this.picker.pendingIndex;
                this.picker.pendingIndex = endPosition;
                endPosition = pendingIndex;
            }
            int startPosition = this.picker.pendingIndex;
            int numColumns = this.picker.gridView.getNumColumns();
            int i3 = startPosition % numColumns;
            int i4 = endPosition % numColumns;
            // Normalize so the start column is never right of the end column.
            if (i3 > i4) {
                // With three columns, start 5 (column 2) and end 9 (column 0) give a difference of
                // 2. That moves start to 3 and end to 11, in columns 0 and 2, on the same two
                // rows.
                int i5 = i3 - i4;
                startPosition -= i5;
                endPosition += i5;
                i3 = startPosition % numColumns;
                i4 = endPosition % numColumns;
            }
            com.bumptech.glide.CommonHelpers.logError("CollectionPickerView", "onMultiSelectedItems() : " + startPosition + " , " + endPosition + " , " + i3 + " , " + i4 + " , " + numColumns);
            if (!this.picker.adapter.isMultiSelect()) {
                this.picker.adapter.enableMultiSelect();
                this.picker.setSelectionMode(true);
            }
            this.picker.adapter.selectRange(startPosition, endPosition, i3, i4, numColumns);
            this.picker.adapter.notifyDataSetChanged();
            this.picker.updateActionButtons();
            int selectedCount = this.picker.adapter.getSelectedCount();
            // With nothing selected, a fixed string replaces the plural count text.
            if (selectedCount == 0) {
                this.picker.countText.setText(this.picker.context.getString(2131755171));
            } else {
                this.picker.countText.setText(this.picker.context.getResources().getQuantityString(2131623937, selectedCount, Integer.valueOf(selectedCount)));
            }
            boolean allSelected = this.picker.adapter.areAllSelected();
            // The picker is called only when the all-selected state actually changes, so a drag
            // that leaves it the same does not touch the all-checked flag.
            if (allSelected && !this.picker.allChecked) {
                this.picker.updateAllChecked(true);
                this.picker.setAllItemsChecked(true);
            } else if (!allSelected && this.picker.allChecked) {
                this.picker.updateAllChecked(false);
            }
        }
    }
}
