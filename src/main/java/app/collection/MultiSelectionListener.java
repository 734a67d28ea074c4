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
        // A start point is only recorded when the select button is VISIBLE (0) or selection mode
        // is already on.
        if (CollectionPickerView.getSelectButton(this.picker).getVisibility() == 0 || CollectionPickerView.isSelectionMode(this.picker)) {
            CollectionPickerView.setPendingIndex(this.picker, CollectionPickerView.getGridView(this.picker).pointToPosition(i, i2));
            if (CollectionPickerView.getPendingIndex(this.picker) == -1) {
                // When the point hits no cell (-1), the nearest cell is used instead.
                CollectionPickerView.setPendingIndex(this.picker, Objects.requireNonNullElse((Integer) ClassReflectorUtils.invoke(CollectionPickerView.getGridView(this.picker), "semPointToNearPosition", new Class[]{int.class, int.class}, i, i2), AdapterView.INVALID_POSITION));
            }
        }
    }

    @Override
    public final void onMultiSelectionEnded(int i, int i2) {
        if (CollectionPickerView.getSelectButton(this.picker).getVisibility() == 0 || CollectionPickerView.isSelectionMode(this.picker)) {
            int endPosition = CollectionPickerView.getGridView(this.picker).pointToPosition(i, i2);
            if (endPosition == -1) {
                endPosition = Objects.requireNonNullElse((Integer) ClassReflectorUtils.invoke(CollectionPickerView.getGridView(this.picker), "semPointToNearPosition", new Class[]{int.class, int.class}, i, i2), AdapterView.INVALID_POSITION);
            }
            // Swap so the stored start is never after the end.
            if (endPosition < CollectionPickerView.getPendingIndex(this.picker)) {
                int pendingIndex = CollectionPickerView.getPendingIndex(this.picker);
                CollectionPickerView.setPendingIndex(this.picker, endPosition);
                endPosition = pendingIndex;
            }
            int startPosition = CollectionPickerView.getPendingIndex(this.picker);
            int numColumns = CollectionPickerView.getGridView(this.picker).getNumColumns();
            int i3 = startPosition % numColumns;
            int i4 = endPosition % numColumns;
            // Normalize so the start column is never right of the end column.
            if (i3 > i4) {
                // Example with 3 columns: start 5 (column 2), end 9 (column 0) differ by 2, giving
                // 3 and 11. That covers rows 1 to 3 and columns 0 to 2.
                int i5 = i3 - i4;
                startPosition -= i5;
                endPosition += i5;
                i3 = startPosition % numColumns;
                i4 = endPosition % numColumns;
            }
            com.bumptech.glide.CommonHelpers.logError("CollectionPickerView", "onMultiSelectedItems() : " + startPosition + " , " + endPosition + " , " + i3 + " , " + i4 + " , " + numColumns);
            // The first drag switches into multi-select before anything is toggled.
            if (!CollectionPickerView.getAdapter(this.picker).isMultiSelect()) {
                CollectionPickerView.getAdapter(this.picker).enableMultiSelect();
                this.picker.setSelectionMode(true);
            }
            CollectionPickerView.getAdapter(this.picker).selectRange(startPosition, endPosition, i3, i4, numColumns);
            CollectionPickerView.getAdapter(this.picker).notifyDataSetChanged();
            CollectionPickerView.refreshActionButtons(this.picker);
            int selectedCount = CollectionPickerView.getAdapter(this.picker).getSelectedCount();
            // Zero uses its own string rather than the plural form.
            if (selectedCount == 0) {
                CollectionPickerView.getCountText(this.picker).setText(CollectionPickerView.getContext(this.picker).getString(2131755171));
            } else {
                CollectionPickerView.getCountText(this.picker).setText(CollectionPickerView.getContext(this.picker).getResources().getQuantityString(2131623937, selectedCount, Integer.valueOf(selectedCount)));
            }
            boolean allSelected = CollectionPickerView.getAdapter(this.picker).areAllSelected();
            // allChecked follows the adapter. selectAll only runs when the state turns to all
            // selected. An empty file list counts as all selected.
            if (allSelected && !CollectionPickerView.isAllChecked(this.picker)) {
                CollectionPickerView.setAllChecked(this.picker, true);
                CollectionPickerView.selectAll(this.picker);
            } else if (!allSelected && CollectionPickerView.isAllChecked(this.picker)) {
                CollectionPickerView.setAllChecked(this.picker, false);
            }
        }
    }
}
