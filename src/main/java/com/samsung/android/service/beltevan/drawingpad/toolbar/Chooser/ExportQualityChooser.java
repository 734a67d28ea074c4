/*
 * Shows a popup radio group for choosing an export option (high GIF, standard GIF or MP4) inside a
 * host FrameLayout, at a position the caller supplies. Each change is reported as "high", "mid" or
 * "mp4" to an ExportQualitySelectListener. The setters for the listener, parent position, launch
 * mode, supported MIME types and initial index must be called before show(), which reads them
 * once. hide() detaches the popup, and a touch-down on the base layout is handed to
 * broadcastOutSideTouch.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.utils.Log;

import java.util.List;

public class ExportQualityChooser extends Chooser implements View.OnTouchListener{
    private static final String LOG_TAG = ExportQualityChooser.class.getSimpleName();

    private Context mContext;

    private FrameLayout mBaseLayout;
    private ChooserBackground mChooserBackground;
    private FrameLayout mChooserLayout;

    private FrameLayout mRootView;

    /**
     * Launch mode 11 is the only value that restricts the options; the default is 10.
     */
    private int mLaunchMode = 10;

    private ExportQualitySelectListener mExportQualitySelectListener;
    private List<String> mSupportedMimeType;
    /**
     * Initial option: 1 means standard GIF, 2 means MP4, and anything else, including the default
     * 0, means high GIF.
     */
    private int mCurrentIndex;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButtonHighQuality;
    private RadioButton mRadioButtonStandardQuality;
    private RadioButton mRadioButtonMP4;

    /**
     * Parent position in window coordinates, set by setParentPositionInWindow and read only in
     * show().
     */
    private int mParentPositionX;
    private int mParentPositionY;

    public ExportQualityChooser(Context ctx, FrameLayout rootView){
        Log.i(LOG_TAG, "ExportQualityChooser()");
        this.mContext = ctx;
        this.mRootView = rootView;
    }

    public void setExportQualitySelectedListener(ExportQualitySelectListener listener){
        Log.i(LOG_TAG, "setExportQualitySelectedListener()");
        if (null == listener){
            Log.e(LOG_TAG, "setExportQualitySelectedListener is NULL");
            return;
        }
        mExportQualitySelectListener = listener;
    }

    public void setParentPositionInWindow(int x, int y) {
        mParentPositionX = x;
        mParentPositionY = y;
    }

    public void setLaunchModeType(int launchModeType) {
        mLaunchMode = launchModeType;
    }

    /**
     * Required before show() when the launch mode is 11, because show() then reads its size
     * without a null check.
     */
    public void setSupportedMimeType(List<String> supportedMimeType) {
        mSupportedMimeType = supportedMimeType;
    }

    @Override
    public void show() {
        Log.i(LOG_TAG, "showChooser()");

        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.export_quality_chooser_layout, null);

        mBaseLayout = (FrameLayout) contentView.findViewById(R.id.export_quality_base_layout);
        mChooserBackground = (ChooserBackground) contentView.findViewById(R.id.chooser_background);
        mChooserLayout = (FrameLayout) contentView.findViewById(R.id.export_quality_chooser_layout);

        mRadioGroup = (RadioGroup) contentView.findViewById(R.id.quality_group);
        mRadioButtonHighQuality = (RadioButton) contentView.findViewById(R.id.export_format_chooser_radio_button_gif_high);
        mRadioButtonStandardQuality = (RadioButton)  contentView.findViewById(R.id.export_format_chooser_radio_button_gif_standard);
        mRadioButtonMP4 = (RadioButton) contentView.findViewById(R.id.export_format_chooser_radio_button_mp4);

        // Only one format supported: disable the options that cannot be exported
        if (mLaunchMode == 11 && mSupportedMimeType.size() == 1) {
            // With a single supported type, a GIF type disables MP4 and any other type disables
            // both GIF options. Disabled buttons are dimmed to 40% opacity.
            if("image/gif".equals(mSupportedMimeType.get(0))) {
                mRadioButtonMP4.setEnabled(false);
                mRadioButtonMP4.setAlpha(0.4F);
            } else {
                mRadioButtonHighQuality.setEnabled(false);
                mRadioButtonHighQuality.setAlpha(0.4F);
                mRadioButtonStandardQuality.setEnabled(false);
                mRadioButtonStandardQuality.setAlpha(0.4F);
            }
        }

        mRootView.addView(mBaseLayout);

        RadioButton checkedRadioButton = null;

        // Picks the initially checked button from mCurrentIndex.
        switch (mCurrentIndex) {
            case 1:
                checkedRadioButton = (RadioButton) contentView.findViewById(R.id.export_format_chooser_radio_button_gif_standard);
                break;
            case 2:
                checkedRadioButton = (RadioButton) contentView.findViewById(R.id.export_format_chooser_radio_button_mp4);
                break;
            default:
                checkedRadioButton = (RadioButton) contentView.findViewById(R.id.export_format_chooser_radio_button_gif_high);
                break;
        }

        // The button is checked before the change listener is attached at the end of show(), so
        // this initial selection is not reported to the listener.
        mRadioGroup.check(checkedRadioButton.getId());

        // Measures the radio group with no constraints to get its natural width before layout, and
        // that width becomes the popup width.
        mRadioGroup.measure(
                View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int[] positionInWindow = new int[2];
        int [] rootLayoutPositionInWindow = new int[2];

        int exportLayoutWidth = mRadioGroup.getMeasuredWidth();

        positionInWindow[0] = mParentPositionX;
        // The popup's top sits one ripple size above the parent's y. For example, parent y 1500
        // and a 48 px ripple give 1452, before the host's own window y is subtracted.
        positionInWindow[1] = mParentPositionY - mContext.getResources().getDimensionPixelSize(
                R.dimen.drawing_pad_toolbar_icon_ripple_size);

        // The host's window position converts the window coordinates above into host coordinates.
        mRootView.getLocationInWindow(rootLayoutPositionInWindow);

        // Calculate Y position of Export Quality Layout
        // (location of parent view in window) - (location of root layout in window)
        mChooserLayout.setY(positionInWindow[1] - rootLayoutPositionInWindow[1]);

        // Calculate X position of Export Quality Layout
        // (location of parent view in window) - (location of root layout in window)
        positionInWindow[0] -= rootLayoutPositionInWindow[0];

        int rootWidth = mRootView.getWidth();
        // In left-to-right layouts x becomes the distance from the host's right edge; for example,
        // a 1080 px host and x 900 give 180. Right-to-left keeps the host-relative x.
        if (mContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            positionInWindow[0] = rootWidth - positionInWindow[0];
        }

        // With a 400 px measured width and x 180, the first argument is 220; the second is the
        // width itself.
        mChooserBackground.setSize(exportLayoutWidth - positionInWindow[0], exportLayoutWidth);

        mBaseLayout.setOnTouchListener(this);

        // Any checked id other than the two GIF buttons reports "mp4". The listener must be set,
        // because it is called without a null check.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if( checkedId == mRadioButtonHighQuality.getId()) {
                    mExportQualitySelectListener.onExportQualitySelected("high");
                } else if (checkedId == mRadioButtonStandardQuality.getId()) {
                    mExportQualitySelectListener.onExportQualitySelected("mid");
                } else {
                    mExportQualitySelectListener.onExportQualitySelected("mp4");
                }
            }
        });
    }

    @Override
    public void hide() {
        Log.i(LOG_TAG, "hideChooser()");
        mRootView.removeView(mBaseLayout);
        mRootView.invalidate();
        // Only the base and chooser layout references are cleared; the radio references stay until
        // the next show() replaces them.
        mBaseLayout = null;
        mChooserLayout = null;
    }

    /**
     * Fixed type code for this chooser; EffectChooser returns 101.
     */
    @Override
    public int getChooserType() {
        return 105;
    }

    /**
     * Read only by show(), so set it before show().
     */
    public void setExportQualityIndex(int index){
        mCurrentIndex = index;
    }

    /**
     * A touch-down on the base layout goes to broadcastOutSideTouch and is not consumed, while a
     * touch-down on any other view is consumed. Every other action returns false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (view.getId() == mBaseLayout.getId()) {
                broadcastOutSideTouch();
            } else {
                return true;
            }
        }
        return false;
    }
}
