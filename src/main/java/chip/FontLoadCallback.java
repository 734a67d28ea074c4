/*
 * Reacts to font-loading events for one of two targets chosen by kind. For a Chip, a delivered
 * typeface resets the chip's text, taken from the drawable when shouldDrawText is set, then
 * relayouts and redraws; the typeface argument itself is never read. For a TextLayoutHelper, both
 * events mark the text width dirty. When a delegate is present, they also ask it to recompute its
 * text size and invalidate itself.
 */
package chip;

import android.graphics.Typeface;

import com.bumptech.glide.CommonHelpers;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;

import text.TextLayoutDelegate;
import text.TextLayoutHelper;

// kind 0: the target is a Chip; otherwise it is a TextLayoutHelper
public final class FontLoadCallback extends CommonHelpers {
    public final int kind;
    public final Object target;

    public FontLoadCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    private final void noop(int i) {
    }

    @Override // com.bumptech.glide.CommonHelpers
    public final void onIndexChanged(int i) {
        switch (this.kind) {
            case 0:
                return;
            default:
                TextLayoutHelper helper = (TextLayoutHelper) this.target;
                helper.textWidthDirty = true;
                TextLayoutDelegate delegate = helper.delegateRef.get();
                if (delegate != null) {
                    // The delegate is assumed to be a ChipDrawable; any other type throws
                    // ClassCastException here.
                    ChipDrawable drawable = (ChipDrawable) delegate;
                    delegate.onTextSizeChange();
                    drawable.invalidateSelf();
                    return;
                }
                return;
        }
    }

    @Override // com.bumptech.glide.CommonHelpers
    public final void applyTypeface(Typeface typeface, boolean synchronous) {
        switch (this.kind) {
            case 0:
                Chip chip = (Chip) this.target;
                ChipDrawable drawable = (ChipDrawable) chip.getChipDrawable();
                chip.setText((Boolean) ClassReflectorUtils.getFieldValue(ChipDrawable.class, drawable, "shouldDrawText") ? drawable.getText() : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // A synchronous delivery leaves the helper untouched, so only asynchronous
                // deliveries mark the width dirty and trigger a redraw.
                if (synchronous) {
                    return;
                }
                TextLayoutHelper helper = (TextLayoutHelper) this.target;
                helper.textWidthDirty = true;
                TextLayoutDelegate delegate = helper.delegateRef.get();
                if (delegate != null) {
                    ChipDrawable delegateDrawable = (ChipDrawable) delegate;
                    delegate.onTextSizeChange();
                    delegateDrawable.invalidateSelf();
                    return;
                }
                return;
        }
    }
}
