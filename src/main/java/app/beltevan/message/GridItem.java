/*
 * Window insets listener that forwards an insets pass to one of three targets chosen by mode. Mode
 * 0 is the activity, whose controller menu recomputes edge offsets. Mode 1 is a collection picker
 * that reapplies its theme, and any other mode is a color picker that updates its insets. Each
 * branch returns the insets with system window insets consumed.
 */
package app.beltevan.message;

import android.view.View;
import android.view.WindowInsets;

import app.collection.CollectionPickerView;

import com.samsung.android.service.beltevan.LiveMessageActivity;
import com.samsung.android.service.beltevan.cover.picker.ColorPicker;

public final class GridItem implements View.OnApplyWindowInsetsListener {
    public final int mode;

    public final Object target;

    /**
     * target must be of the type that mode selects, or the cast in onApplyWindowInsets throws.
     */
    public GridItem(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        switch (this.mode) {
            case 0 -> {
                LiveMessageController controller = ((LiveMessageActivity) target).controller;
                if (controller != null && controller.composer != null && controller.composer.menu != null) {
                    controller.composer.menu.updateEdgeOffsets();
                }
                return insets.consumeSystemWindowInsets();
            }
            case 1 -> {
                ((CollectionPickerView) target).applyTheme();
                return insets.consumeSystemWindowInsets();
            }
            default -> {
                ((ColorPicker) target).updateInsets();
                return insets.consumeSystemWindowInsets();
            }
        }
    }
}
