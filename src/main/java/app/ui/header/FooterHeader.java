/*
 * Builds a header that holds only a back button and handles its click. initHeader inflates one of
 * two layouts chosen by variant. It then makes this object the button's click listener, styles the
 * button, mirrors it for right-to-left layouts and adds the inflated view to the container.
 * onClick depends on that setup, because backButton is null until initHeader has run. In both
 * variants a back click finishes the composer's current stroke, and variant 0 sends an event log
 * first.
 */
package app.ui.header;

import app.media.DeviceUtil;
import app.media.MediaUtils;
import app.ui.base.Footer;
import app.ui.util.ViewUtils;

import com.bumptech.glide.CommonHelpers;
import com.samsung.android.service.beltevan.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Header with only a back button; variant 0 is the crop header, any other variant the empty header. */
public final class FooterHeader extends Footer implements View.OnClickListener {
    /**
     * Chosen once at construction; selects both the layout inflated in initHeader and the click
     * handling.
     */
    public final int variant;

    /**
     * Set by initHeader; onClick compares the clicked view's id against it.
     */
    public ImageView backButton;

    public FooterHeader(Context context, ViewGroup viewGroup, int variant) {
        // Passes 1 as the base-class mode whatever the variant is.
        super(context, viewGroup, 1);
        this.variant = variant;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                // The id check ignores any other view that might share this listener; only the
                // back button is registered here.
                if (this.backButton.getId() == view.getId()) {
                    MediaUtils.sendEventLog("1550", null, null);
                    this.controller.composer.finishCurrentStroke();
                    return;
                }
                return;
            default:
                if (this.backButton.getId() == view.getId()) {
                    this.controller.composer.finishCurrentStroke();
                    return;
                }
                return;
        }
    }

    @Override
    public final void initHeader() {
        switch (this.variant) {
            case 0: {
                CommonHelpers.logInfo("CropHeader", "initFooter()");
                Context context = this.context;
                this.footerView = LayoutInflater.from(context).inflate(R.layout.crop_view_header, null);
                ImageView imageView = (ImageView) this.footerView.findViewById(R.id.back_button);
                this.backButton = imageView;
                imageView.setOnClickListener(this);
                ViewUtils.applyButtonStyle(this.backButton, 1);
                // Rotating 180 degrees about the Y axis mirrors the arrow so it points toward the
                // start edge in right-to-left layouts.
                if (DeviceUtil.isRtl(context)) {
                    this.backButton.setRotationY(180.0f);
                }
                this.container.addView(this.footerView);
                return;
            }
            default: {
                CommonHelpers.logInfo("EmptyHeader", "initFooter()");
                Context context = this.context;
                this.footerView = LayoutInflater.from(context).inflate(R.layout.empty_header, null);
                ImageView imageView = (ImageView) this.footerView.findViewById(R.id.back_button);
                this.backButton = imageView;
                imageView.setOnClickListener(this);
                ViewUtils.applyButtonStyle(this.backButton, 1);
                if (DeviceUtil.isRtl(context)) {
                    this.backButton.setRotationY(180.0f);
                }
                this.container.addView(this.footerView);
                return;
            }
        }
    }
}
