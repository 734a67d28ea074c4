/*
 * Implements a full-screen image picker with two pager tabs and a third list that shows the images
 * of one chosen album in place of the tabs. initGalleryView must run once the child views exist,
 * because it creates the pager adapter that the listener and size setters forward to. Choosing an
 * album hides the tab strip and pager, starts an asynchronous MediaStore query for that bucket,
 * and fills the album-item list with a new PictureListViewAdapter. A back press or
 * updateGalleryView returns to the tabs and closes that adapter's cursor. mIsAlbumItemView and
 * mCurrentTabId are the shared state that choose the back behaviour, the title text and which
 * screen or event log is sent.
 */
package com.samsung.android.service.beltevan.drawingpad.gallery;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.theme.Theme;
import com.samsung.android.service.beltevan.utils.SAUtils;
import com.samsung.android.service.beltevan.utils.Utils;

public class GalleryView extends FrameLayout implements View.OnTouchListener {

    private static final String TAG = GalleryView.class.getSimpleName();

    private Context mContext;
    private ImageButton mBackButton;
    private ImageView mBackgroundImageView;
    private TabLayout mTabLayout;
    private TextView mTitle;
    private ViewPager mViewPager;
    private ListView mPictureListView;
    private PictureListViewAdapter mAlbumItemListAdapter;
    private ListView mAlbumListView;
    private ListView mAlbumItemListView;
    private GalleryPagerAdapter mGalleryPagerAdapter;
    private AsyncQueryHandler mAlbumItemQueryHandler;
    /**
     * True while the album-item list replaces the tabs; set by onSelectAlbum and cleared only by
     * hideAlbumItemView.
     */
    private boolean mIsAlbumItemView = false;
    /**
     * Last width given to setContentViewSize, reused to size the album-item adapter whenever it is
     * created or the layout is refreshed.
     */
    private int mContentViewSize;
    /**
     * Index of the selected pager page: page 0 shows the select_item title, page 1 shows
     * select_album.
     */
    private int mCurrentTabId = 0;
    private GalleryListViewListener mGalleryListViewListener;
    private GalleryViewListener mGalleryViewListener;


    /**
     * The on-screen back button goes through the same onBackPressed path as a system back, so both
     * behave identically.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener =
            new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Stored so that onBackPressed and updateGalleryView can send logs for the matching
            // tab; pages past 1 change neither the title nor the logs.
            mCurrentTabId = position;
            if (position == 0) {
                mTitle.setText(R.string.select_item);
                SAUtils.sendEventLog("1652",
                        null, null);
                SAUtils.sendScreenLog("151");
            } else if (position == 1) {
                mTitle.setText(R.string.select_album);
                SAUtils.sendEventLog("1642",
                        null, null);
                SAUtils.sendScreenLog("152");
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public GalleryView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public GalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public GalleryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    /**
     * Runs from every constructor; it touches no child views, since they are looked up later in
     * initGalleryView.
     */
    private void init() {
        setOnHoverListener(new OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                // Block AiR view action
                return true;
            }
        });
    }
    public void setGalleryViewListener(GalleryViewListener listener) {
        mGalleryViewListener = listener;
    }

    /**
     * Needs initGalleryView to have run first, since the pager adapter is created there; the
     * listener is also kept for album-item adapters built later.
     */
    public void setGalleryListViewListener(GalleryListViewListener listener) {
        mGalleryListViewListener = listener;
        mGalleryPagerAdapter.setGalleryListViewAdapter(listener);
    }

    /**
     * Must be called after the children are inflated and before the listener or size setters,
     * which use the pager adapter created here.
     */
    public void initGalleryView() {
        mBackButton = (ImageButton) findViewById(R.id.back_button);
        mTitle = (TextView) findViewById(R.id.gallery_title);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mPictureListView = (ListView) findViewById(R.id.gallery_scene_picture);
        mAlbumListView = (ListView) findViewById(R.id.gallery_scene_album);
        mAlbumItemListView = (ListView) findViewById(R.id.gallery_scene_album_item);
        mBackgroundImageView = (ImageView) findViewById(R.id.gallery_view_background);

        mGalleryPagerAdapter = new GalleryPagerAdapter(getContext());
        mViewPager.setAdapter(mGalleryPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        setOnTouchListener(this);
        mBackButton.setOnClickListener(mOnClickListener);
        // In right-to-left layouts, the back arrow and the pager are mirrored horizontally, and
        // the picture and album lists get the same rotation.
        if (getResources().getConfiguration().getLayoutDirection() ==
                LAYOUT_DIRECTION_RTL) {
            mBackButton.setRotationY(180);
            mViewPager.setRotationY(180);
            mPictureListView.setRotationY(180);
            mAlbumListView.setRotationY(180);
        }
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // At this point no album-item adapter exists yet, so only the margins, paddings and pager
        // adapter are refreshed.
        updateLayout();

        SAUtils.sendScreenLog("151");
    }

    /**
     * Reloads the pager data and always leaves album-item mode, so the gallery reopens on the
     * tabs.
     */
    public void updateGalleryView() {
        mGalleryPagerAdapter.updatePagerAdapter();
        if (mIsAlbumItemView) {
            hideAlbumItemView();
        }
        if (mCurrentTabId == 0) {
            SAUtils.sendScreenLog("151");
        } else {
            SAUtils.sendScreenLog("152");
        }
    }

    /**
     * On tablets this view's own width is set to the content size; on other devices only the
     * adapters receive it.
     */
    public void setContentViewSize(int contentViewSize) {
        mContentViewSize = contentViewSize;
        mGalleryPagerAdapter.setContentViewSize(contentViewSize);
        if (Utils.isTablet(mContext)) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.width = contentViewSize;
        }

    }

    /**
     * Consumes every touch so that none reaches the views underneath the gallery.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
    }

    /**
     * Re-reads the dimension resources each time, so the margins follow the current configuration
     * after a rotation or size change.
     */
    private void updateLayout() {
        int side = getContext().getResources().getDimensionPixelSize(
                R.dimen.gallery_margin_side);
        int top = getContext().getResources().getDimensionPixelSize(
                R.dimen.gallery_margin_top);
        int bottom = getContext().getResources().getDimensionPixelSize(
                R.dimen.gallery_margin_bottom);
        int listTop = getContext().getResources().getDimensionPixelSize(
                R.dimen.gallery_view_pager_margin_top);

        // This cast requires the tab strip's parent to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                mTabLayout.getLayoutParams();
        lp.setMargins(side, top, side, 0);
        mTabLayout.setLayoutParams(lp);

        mPictureListView.setPadding(side, listTop, side, bottom);
        mAlbumListView.setPadding(side, listTop, side, bottom);
        // The album-item list gets no top padding, because it is only visible while the tab strip
        // is gone.
        mAlbumItemListView.setPadding(side, 0, side, bottom);

        if (mAlbumItemListAdapter != null) {
            mAlbumItemListAdapter.updateItemSize(mContentViewSize);
        }

        if (mGalleryPagerAdapter != null) {
            mGalleryPagerAdapter.updateLayout();
        }
    }

    /**
     * Theme category 0 uses black tab text and any other category uses near-white; unselected tabs
     * are drawn at alpha 0x80 (about half), and the selected tab and indicator are fully opaque.
     */
    public void applyTheme(Theme theme) {
        setBackground(theme.getBackgroundImage());

        mBackgroundImageView.setImageDrawable(theme.getBackgroundImage());
        mBackButton.setColorFilter(theme.getMenuIconColor());
        mTitle.setTextColor(theme.getMenuTextColor());
        if (theme.getThemeCategory() == 0) {
            mTabLayout.setTabTextColors(Color.argb(0x80, 0x00, 0x00, 0x00),
                    Color.argb(0xff, 0x00, 0x00, 0x00));
            mTabLayout.setSelectedTabIndicatorColor(Color.argb(0xff, 0x00, 0x00, 0x00));
        } else {
            mTabLayout.setTabTextColors(Color.argb(0x80, 0xfa, 0xfa, 0xfa),
                    Color.argb(0xff, 0xfa, 0xfa, 0xfa));
            mTabLayout.setSelectedTabIndicatorColor(Color.argb(0xff, 0xfa, 0xfa, 0xfa));
        }
    }

    /**
     * Switches to album-item mode; a new query handler is created on every call, and its result
     * replaces the previous album-item adapter.
     */
    public void onSelectAlbum(String bucketID) {
        mIsAlbumItemView = true;
        mTitle.setText(R.string.select_item);
        mTabLayout.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mAlbumItemListView.setVisibility(View.VISIBLE);

        mAlbumItemQueryHandler =
                new AsyncQueryHandler(getContext().getContentResolver()) {
                    @Override
                    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                        super.onQueryComplete(token, cookie, cursor);
                        mAlbumItemListAdapter = new PictureListViewAdapter(getContext(), cursor, true);
                        mAlbumItemListAdapter.updateItemSize(mContentViewSize);
                        mAlbumItemListAdapter.setListViewAdapterListener(mGalleryListViewListener);
                        mAlbumItemListView.setAdapter(mAlbumItemListAdapter);
                    }
                };
        startAlbumItemQuery(bucketID);
    }

    /**
     * The bucket ID is bound as a selection argument rather than concatenated, and results are
     * limited to JPEG, PNG, BMP and WebP images, newest first by datetaken.
     */
    private void startAlbumItemQuery(String bucketID) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection = "bucket_id=?"
                + " AND (mime_type='image/jpeg' OR mime_type='image/png'"
                + " OR mime_type='image/x-ms-bmp' OR mime_type='image/webp')";

        // Token -1 and a null cookie are passed because onQueryComplete uses neither.
        mAlbumItemQueryHandler.startQuery(-1, null, uri, null,
                selection, new String[] {bucketID}, "datetaken DESC");
    }

    public void onDestroy() {
        mGalleryPagerAdapter.onDestroy();
    }

    /**
     * Returns true only when the back press was consumed, which needs a list listener and a
     * visible gallery; in album-item mode it goes back to the tabs, otherwise it notifies the
     * GalleryViewListener.
     */
    public boolean onBackPressed() {
        boolean result = false;
        if (mGalleryListViewListener != null &&
                getVisibility() == View.VISIBLE) {
            if (mIsAlbumItemView) {
                hideAlbumItemView();
                SAUtils.sendEventLog("1660", null, null);
            } else {
                mGalleryViewListener.onBackButtonPress();

                if (mCurrentTabId == 0) {
                    SAUtils.sendEventLog("1640",
                            mBackButton.isPressed() ? "a" : "b", null);
                } else {
                    SAUtils.sendEventLog("1650",
                            mBackButton.isPressed() ? "a" : "b", null);
                }
            }
            result = true;
        }

        return result;
    }

    /**
     * Closes the album-item adapter's cursor; that adapter stays attached to the hidden list and
     * reports zero rows until a new album is chosen.
     */
    private void hideAlbumItemView() {
        mIsAlbumItemView = false;
        mTitle.setText(R.string.select_album);
        mTabLayout.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        mAlbumItemListView.setVisibility(View.GONE);
        if (mAlbumItemListAdapter != null) {
            mAlbumItemListAdapter.onDestroy();
        }
    }

    interface GalleryViewListener {
        void onBackButtonPress();
    }
}
