/*
 * Hosts the background picker screen: a back button, a title and a ListView whose rows come from
 * InsertBackgroundGridViewAdapter. initInsertBackgroundView wires the children and creates the
 * adapter, so the setters that forward to the adapter need it to have run first. The content view
 * size is stored and pushed into the adapter whenever it or the configuration changes, keeping
 * cell sizes in step with the available width. onDestroy passes on to the adapter so its media
 * cursor is closed.
 */
package com.samsung.android.service.beltevan.drawingpad.background;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;
import com.samsung.android.service.beltevan.StateManager;

public class InsertBackgroundView extends FrameLayout implements View.OnTouchListener {
    private static final String TAG = InsertBackgroundView.class.getSimpleName();

    private ListView mGalleryLayout;
    private InsertBackgroundGridViewAdapter mGridViewAdapter;
    private ImageView mButtonBack;
    private ImageView mDivider;
    private TextView mTitleText;
    private InsertBackgroundViewListener mInsertBackgroundViewListener;
    /**
     * Width the adapter uses to size cells on tablets; it may be set before init, which passes it
     * on.
     */
    private int mContentViewSize;

    interface InsertBackgroundViewListener {
        void onBackButtonPress();
    }

    public InsertBackgroundView(Context context) {
        super(context);
    }

    public InsertBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsertBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InsertBackgroundView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setInsertBackgroundViewListener(InsertBackgroundViewListener listener) {
        mInsertBackgroundViewListener = listener;
    }

    public void initInsertBackgroundView() {
        setOnTouchListener(this);

        mButtonBack = findViewById(R.id.back_button);
        mButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInsertBackgroundViewListener != null) {
                    mInsertBackgroundViewListener.onBackButtonPress();
                }
            }
        });
        // Sets the back button's hover popup type to 1 through reflection.
        ClassReflectorUtils.invoke(mButtonBack, "semSetHoverPopupType", new Class[]{int.class}, 1);
        // In right-to-left layouts the back arrow is mirrored to point the other way.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mButtonBack.setRotationY(180f);
        }
        // In launch mode 11 the view leaves room at the bottom for the bottom panel and shows the
        // list divider. Otherwise mDivider stays null and setDividerColor does nothing.
        if (StateManager.getInstance().getLaunchMode() == 11) {
            setPadding(0, 0, 0, (int)getResources().getDimension(R.dimen.bottom_panel_height));
            mDivider = (ImageView) findViewById(R.id.insert_background_list_divider);
            if (mDivider != null) {
                mDivider.setVisibility(View.VISIBLE);
            }
        }
        mTitleText = (TextView) findViewById(R.id.insert_background_title);
        mGridViewAdapter = new InsertBackgroundGridViewAdapter(getContext());
        // Cell sizes are computed before the adapter is attached, since getCount divides by the
        // image column count that updateItemSize sets.
        mGridViewAdapter.updateItemSize(mContentViewSize);

        mGalleryLayout = (ListView) findViewById(R.id.insert_background_gallery);
        mGalleryLayout.setAdapter(mGridViewAdapter);
    }

    public void setContentViewSize(int size) {
        mContentViewSize = size;
        if (mGridViewAdapter != null) {
            mGridViewAdapter.updateItemSize(size);
        }
    }

    public void setExportQuality(String exportQuality) {
        mGridViewAdapter.setExportQuality(exportQuality);
    }

    public void setGridViewAdapterListener(InsertBackgroundGridViewListener listener) {
        mGridViewAdapter.setGridViewAdapterListener(listener);
    }

    public ImageView getBackButton() {
        return mButtonBack;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch that reaches this view, so none falls through to
        // views underneath.
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        setOrientationLayout();
    }

    private void setOrientationLayout() {
        // Recomputes cell sizes for the new orientation and reapplies the gallery side margins
        // from resources, which may differ by configuration.
        mGridViewAdapter.updateItemSize(mContentViewSize);

        FrameLayout.LayoutParams galleryLayoutParam = (FrameLayout.LayoutParams) mGalleryLayout.getLayoutParams();
        galleryLayoutParam.setMarginStart(getResources().getDimensionPixelSize(R.dimen.insert_background_gallery_side_margin));
        galleryLayoutParam.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.insert_background_gallery_side_margin));
        mGalleryLayout.setLayoutParams(galleryLayoutParam);
    }

    public void onDestroy() {
        if (mGridViewAdapter != null) {
            mGridViewAdapter.onDestroy();
        }
    }

    public boolean isListViewScrolled() {
        // True once row 0 has scrolled fully out of view.
        return (0 < mGalleryLayout.getFirstVisiblePosition());
    }

    public void setBackButtonTintColor(int color) {
        mButtonBack.setColorFilter(color);
    }

    public void setTitleTextColor(int color) {
        mTitleText.setTextColor(color);
    }

    public void setDividerColor(int color) {
        if (mDivider != null) {
            mDivider.setBackgroundColor(color);
        }
    }
}
