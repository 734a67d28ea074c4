/*
 * Builds a crop bar with a cancel and a confirm button and handles their clicks. Cancel ends the
 * composer's current stroke. Confirm takes the cropped bitmap from the crop container and gives it
 * to the drawing renderer. It then switches the message state, changes the menu's footer and
 * header, and copies the composer's color and pen settings back into the menu. Finally it records
 * the preview size in the crop bounds, hides the crop view and posts a delayed task for the crop
 * controller. The buttons exist only after Footer.show has called initFooter.
 */
package app.ui.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.composer.menu.header.FormatTextView;
import com.bumptech.glide.CommonHelpers;
import app.drawing.DrawingController;
import app.drawing.menu.Menu;
import app.effect.EffectManager;
import app.crop.CropContainer;
import drawingpad.CropSession;
import drawingpad.CropBounds;
import app.beltevan.message.LiveMessageController;
import app.media.MediaUtils;
import app.handler.TaskRunnable;

public final class CropFooter extends Footer implements View.OnClickListener {

    /**
     * Both buttons are null until initFooter runs, and onClick reads their ids.
     */
    public FormatTextView cancelButton;
    public FormatTextView confirmButton;

    @Override
    public void initFooter() {
        CommonHelpers.logInfo("CropFooter", "initFooter()");
        // Inflated with no parent, so the container's addView below supplies the layout params.
        footerView = LayoutInflater.from(context).inflate(R.layout.item_sep_crop, null);
        cancelButton = (FormatTextView) footerView.findViewById(R.id.cropColumnCancel);
        confirmButton = (FormatTextView) footerView.findViewById(R.id.cropColumnConfirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        container.addView(footerView);
    }

    @Override
    public void initHeader() {}

    @Override
    public void reset() {}

    /**
     * Confirm does nothing when there is no crop controller, no crop container, or no cropped
     * bitmap.
     */
    @Override
    public void onClick(View paramView) {
        // The match is by view id, so the clicked view only needs to carry the same id as a
        // button.
        if (cancelButton.getId() == paramView.getId()) {
            controller.composer.finishCurrentStroke();
        } else if (confirmButton.getId() == paramView.getId()) {
            DrawingController dc = controller.composer;
            CropSession c = dc.pad;
            EffectManager e = c.cropController;

            if (e != null) {
                // The cast requires the controller's source to be a CropContainer, or this throws
                // ClassCastException.
                CropContainer cc = (CropContainer) e.source;
                Bitmap b = null;

                if (cc != null) {
                    b = cc.getCroppedBitmap();
                }

                if (b != null) {
                    c.drawingView.renderer.setBitmap(b);

                    LiveMessageController lmc = dc.liveMessageController;
                    CommonHelpers.logInfo("LiveMessageController", "onCropDone()");
                    lmc.modeState.setState(3);

                    dc.menu.changeFooter(1);
                    dc.menu.changeHeader(1);
                    Menu tc = dc.menu;
                    // The chained assignment stores the composer's color mode in the menu and
                    // passes the same value to the header.
                    int colorMode = tc.mode = dc.colorMode;
                    tc.header.onColorChanged(colorMode);
                    dc.menu.selectToolbarItem(dc.penIndex, dc.penColor);
                    tc = dc.menu;
                    // The pen size is copied the same way: it is stored in the menu and then sent
                    // to the header as the selection.
                    int penSize = tc.penSize = dc.penSize;
                    tc.header.onSelectionChanged(penSize);
                    dc.menu.header.onCountChanged(dc.penWidth);
                    dc.menu.updateEdgeOffsets();
                    dc.pad.view.setVisibility(View.VISIBLE);

                    CropSession session = dc.pad;
                    View preview = session.view;
                    if (preview != null) {
                        CropBounds bounds = session.bounds;
                        int width = preview.getWidth();
                        int height = preview.getHeight();
                        bounds.width = width;
                        bounds.height = height;
                        // For example, a 1080 by 540 preview gives 1080 / 540 * 2 = 4.0. Because
                        // the division is in float, a zero height gives infinity, or NaN when both
                        // are zero, rather than an exception.
                        bounds.aspectScale = (float) width / height * 2.0F;
                    }

                    EffectManager crop = session.cropController;
                    CommonHelpers.logInfo("ImageCropController", "hideImageCrop()");
                    ((CropContainer) crop.source).cropView.setVisibility(View.GONE);
                    // The Handler binds to the looper of the thread running onClick, so the task
                    // runs on that thread 500 ms later.
                    new Handler().postDelayed(new TaskRunnable(16, crop), 500L);

                    // The last argument is 1 when the crop view was modified and 0 when it was
                    // not.
                    MediaUtils.sendEventLog("1553", null, ((CropContainer) crop.source).cropView.modified ? 1L : 0L);
                }
            }
        }
    }

    @Override
    public void onShown() {}

    /**
     * The int becomes the mode, and 0 makes show build this bar through initFooter.
     */
    public CropFooter(Context paramContext, ViewGroup paramViewGroup, int paramInt) {
        super(paramContext, paramViewGroup, paramInt);
    }
}
