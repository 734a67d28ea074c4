/*
 * Exposes a Chip to accessibility services as two virtual views: id 0 for the chip body and id 1
 * for its close icon. ExploreByTouchHelper calls these methods to hit-test points, list the
 * visible views, fill node info and route actions. Each private Chip member they need is reached
 * by reflection through ClassReflectorUtils. The host node carries the chip's role and text, while
 * node 0 is left with an empty description and empty bounds.
 */
package chip;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;

import androidx.customview.widget.ExploreByTouchHelper;

import java.util.List;

public final class ChipAccessibilityHelper extends ExploreByTouchHelper {
    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip, Chip hostChip) {
        super(hostChip);
        this.chip = chip;
    }

    @Override // androidx.customview.widget.ExploreByTouchHelper
    public final int getVirtualViewAt(float x, float y) {
        Rect rect = (Rect) ClassReflectorUtils.getFieldValue(Chip.class, null, "EMPTY_BOUNDS");
        Chip chip = this.chip;
        // A point maps to 1 only when the chip has a close icon and it lies inside Chip.a(chip).
        // Every other point maps to the body.
        return (chip.getCloseIcon() != null && ((RectF) ClassReflectorUtils.invoke(Chip.class, chip, "getCloseIconTouchBounds")).contains(x, y)) ? 1 : 0;
    }

    @Override // androidx.customview.widget.ExploreByTouchHelper
    public final void getVisibleVirtualViews(List<Integer> ids) {
        // The body is always listed. The close icon is listed only when the chip has one, it is
        // visible and chip.g is set.
        ids.add(0);
        Rect rect = (Rect) ClassReflectorUtils.getFieldValue(Chip.class, null, "EMPTY_BOUNDS");
        Chip chip = this.chip;
        if (chip.getCloseIcon() != null) {
            ChipDrawable drawable = (ChipDrawable) chip.getChipDrawable();
            if ((drawable != null && drawable.isCloseIconVisible()) && ClassReflectorUtils.getFieldValue(Chip.class, chip, "onCloseIconClickListener") != null) {
                ids.add(1);
            }
        }
    }

    @Override // androidx.customview.widget.ExploreByTouchHelper
    public final boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        // Only action 16, AccessibilityNodeInfo.ACTION_CLICK, is handled. The body runs
        // performClick and the close icon runs performCloseIconClick; any other id or action
        // returns false.
        boolean handled = false;
        if (action == 16) {
            Chip chip = this.chip;
            if (virtualViewId == 0) {
                return chip.performClick();
            }
            if (virtualViewId == 1) {
                handled = chip.performCloseIconClick();
            }
        }
        return handled;
    }

    @Override // androidx.customview.widget.ExploreByTouchHelper
    public final void onPopulateNodeForHost(AccessibilityNodeInfoCompat nodeInfo) {
        String str;
        Chip chip = this.chip;
        boolean checkable = chip.isCheckable();
        AccessibilityNodeInfo info = nodeInfo.unwrap();
        info.setCheckable(checkable);
        info.setClickable(chip.isClickable());
        // The class name sets the role that is spoken: checkable chips are reported as
        // CompoundButton, clickable-only chips as Button, and the rest as a plain View.
        if (chip.isCheckable() || chip.isClickable()) {
            if (chip.isCheckable()) {
                str = "android.widget.CompoundButton";
            } else {
                str = "android.widget.Button";
            }
            nodeInfo.setClassName(str);
        } else {
            nodeInfo.setClassName("android.view.View");
        }
        info.setText(chip.getText());
    }

    @Override // androidx.customview.widget.ExploreByTouchHelper
    public final void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat nodeInfo) {
        CharSequence label;
        AccessibilityNodeInfo info = nodeInfo.unwrap();
        // Only the close icon gets a full node. Any other id, in practice the body, gets an empty
        // description and the empty bounds.
        if (virtualViewId == 1) {
            Chip chip = this.chip;
            CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
            if (closeIconContentDescription != null) {
                info.setContentDescription(closeIconContentDescription);
            } else {
                CharSequence text = chip.getText();
                Context context = chip.getContext();
                // Empty chip text is replaced by "" so the formatted label still builds, and trim
                // drops any space left where the text would go.
                if (TextUtils.isEmpty(text)) {
                    label = "";
                } else {
                    label = text;
                }
                info.setContentDescription(context.getString(2131755108, label).trim());
            }
            // The bounds come from the close icon's integer touch rectangle, the same area
            // getVirtualViewAt tests with its float bounds.
            nodeInfo.setBoundsInParent((Rect) ClassReflectorUtils.invoke(Chip.class, chip, "getCloseIconTouchBoundsInt"));
            nodeInfo.addAction(AccessibilityActionCompat.ACTION_CLICK);
            info.setEnabled(chip.isEnabled());
            return;
        }
        info.setContentDescription("");
        nodeInfo.setBoundsInParent((Rect) ClassReflectorUtils.getFieldValue(Chip.class, null, "EMPTY_BOUNDS"));
    }

    @Override // androidx.customview.widget.ExploreByTouchHelper
    public final void onVirtualViewKeyboardFocusChanged(int virtualViewId, boolean selected) {
        // Stores the keyboard focus in closeIconFocused and refreshes the drawable state so the
        // icon redraws as focused or unfocused.
        if (virtualViewId == 1) {
            Chip chip = this.chip;
            ClassReflectorUtils.setFieldValue(Chip.class, chip, "closeIconFocused", selected);
            chip.refreshDrawableState();
        }
    }
}
