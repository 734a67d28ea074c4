package app.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.drawing.menu.Menu;
import app.drawing.menu.PenColorListener;
import app.effect.LineObject;
import com.bumptech.glide.CommonHelpers;

/**
 * Base for footer and header bars. A mode of 0 takes the footer path in show, and any other value
 * takes the header path.
 */
public abstract class Footer {

    public View footerView;
    public final Context context;
    public final ViewGroup container;
    public Menu controller;
    public final int mode;

    public void initFooter() {}

    public void reset() {}

    public void onShown() {}

    public void initHeader() {}

    public Footer(Context paramContext, ViewGroup paramViewGroup, int mode) {
        this.mode = mode;
        this.context = paramContext;
        this.container = paramViewGroup;
    }

    public boolean isAnimating() {
        return false;
    }

    public void onEvent(int paramInt) {}

    public void setListener(PenColorListener paramPenColorListener) {}

    public void onColorChanged(int paramInt) {}

    public void onExportFinished() {}

    public void onExportTimeDone() {}

    public void onCountChanged(int paramInt) {}

    public void setTotalTime(float paramFloat) {}

    public void setFooterVisible(boolean paramBoolean) {}

    public void setFooterVisibleWithDelay(boolean paramBoolean) {}

    public void setFooterEnabled(boolean paramBoolean) {}

    public void setFooterHovering(boolean paramBoolean) {}

    public void setLabelState(boolean paramBoolean) {}

    public void setEnabledState(boolean paramBoolean1, boolean paramBoolean2) {}

    public void onRangeChanged(int paramInt1, int paramInt2) {}

    public void onIndexChanged(int paramInt) {}

    public void onSelectionChanged(int paramInt) {}

    public void onLayerChanged(int paramInt, boolean paramBoolean) {}

    private void onLayoutChanged(int paramInt1, int paramInt2) {}

    private void onScrollChanged(int paramInt1, int paramInt2) {}

    public void setHovering(boolean paramBoolean1, boolean paramBoolean2) {}

    public void setMargins(int paramInt1, int paramInt2) {}

    /**
     * The LineObject is ignored, so this always builds a mode-0 footer.
     */
    public Footer(Context paramContext, ViewGroup paramViewGroup, LineObject paramLineObject) {
        this(paramContext, paramViewGroup, 0);
    }

    /**
     * Builds the view lazily on first show, then makes the container and the view visible. Only
     * the footer path calls onShown.
     */
    public final void show() {
        switch (this.mode) {
            default: {
                CommonHelpers.logInfo("Header", "show()");
                // initHeader must assign footerView, because the lines below dereference it.
                if (this.footerView == null) {
                    initHeader();
                }
                this.container.setVisibility(View.VISIBLE);
                this.footerView.setVisibility(View.VISIBLE);
                return;
            }
            case 0:
                CommonHelpers.logInfo("Footer", "show()");
                // The same rule holds here: footerView must be set when initFooter returns.
                if (this.footerView == null) {
                    initFooter();
                }
                this.container.setVisibility(View.VISIBLE);
                this.footerView.setVisibility(View.VISIBLE);
                onShown();
                return;
        }
    }
}
