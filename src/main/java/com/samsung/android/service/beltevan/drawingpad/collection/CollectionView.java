/*
 * Shows a grid of saved items and switches between browsing, drag-based multi-selection and
 * single-item playback in a GIF or MP4 player. The layout holding the referenced ids must be
 * inflated and initCollectionView called before any other method, because every view field is
 * filled there. The field mViewType holds the current mode: showShareMode, showSampleMode and
 * setSelectedItem set a player mode, setMultiSelectionMode switches between 1 and 2, and
 * onBackPressed returns to 1 after telling the listener which mode was left. User actions such as
 * button clicks, drag selection and select-all are not handled here but forwarded to the single
 * CollectionViewListener. The other side reports back through methods such as
 * setMultiSelectedItemCount and playGifFile.
 */
package com.samsung.android.service.beltevan.drawingpad.collection;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SemMultiSelectionListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;
import com.samsung.android.service.beltevan.utils.FileUtils;
import com.samsung.android.service.beltevan.utils.SAUtils;
import com.samsung.android.service.beltevan.utils.Utils;

import java.util.Objects;

public class CollectionView extends FrameLayout implements View.OnTouchListener {
    private static final String TAG = CollectionView.class.getSimpleName();
    private GridView mCollectionListView;
    private TextView mCollectionTitleView;
    // 1: list, 2: multi-select, 3: selected item, 4: share, 5: sample
    private int mViewType = 1;
    private ImageButton mBackButton;
    private Button mSendButton;
    private Button mShareButton;
    private Button mDeleteButton;
    private Button mEditButton;
    private GifPlayerView mGifPlayerView;
    private MP4PlayerView mMP4PlayerView;
    private CollectionViewListener mCollectionViewListener;
    private LinearLayout mMultiSelectToolbarLayout;
    private FrameLayout mSelectAllLayout;
    private FrameLayout mSelectAllButton;
    private ImageView mSelectAllImage;
    private TextView mSelectAllText;
    private TextView mSelectItemCount;
    /**
     * Adapter position where the current drag selection began. It is written when a drag starts,
     * and the swap in onMultiSelectionEnded may overwrite it.
     */
    private int mMultiSelectionStartPosition;
    /**
     * Changed only through startImageLoading; playGifFile clears it once a player has been set up.
     */
    private boolean mImageLoading = false;
    /**
     * Side length in pixels last given to setContentViewSize, reused by onConfigurationChanged to
     * resize grid items.
     */
    private int mContentViewSize;
    /**
     * Whether the select-all check currently shows as on, so its animation plays only when that
     * state actually flips.
     */
    private boolean mSelectAll = false;

    public CollectionView(@NonNull Context context) {
        super(context);
    }

    public CollectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectionView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CollectionView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Looks up all child views and wires their listeners. It must run after the layout with these
     * ids is attached and before any other method, since the rest of the class uses these fields
     * directly.
     */
    public void initCollectionView() {
        setOnTouchListener(this);

        mBackButton = (ImageButton) findViewById(R.id.back_button);
        mEditButton = (Button) findViewById(R.id.edit_button);
        mMultiSelectToolbarLayout = (LinearLayout) findViewById(R.id.multi_select_option_layout);
        mShareButton = (Button) findViewById(R.id.share_button);
        mSendButton = (Button) findViewById(R.id.send_button);
        mDeleteButton = (Button) findViewById(R.id.delete_button);
        mCollectionListView = (GridView) findViewById(R.id.collection_list);
        mGifPlayerView = (GifPlayerView) findViewById(R.id.gif_player);
        mMP4PlayerView = (MP4PlayerView) findViewById(R.id.mp4_player);
        mCollectionTitleView = (TextView) findViewById(R.id.collection_title);

        // These grid methods are reached by name through ClassReflectorUtils rather than called
        // directly. The selection listener is passed as a proxy created for the named nested
        // interface around the local SemMultiSelectionListener implementation.
        ClassReflectorUtils.invoke(mCollectionListView, "semSetDragBlockEnabled", new Class[]{boolean.class}, true);
        ClassReflectorUtils.invoke(mCollectionListView, "semSetMultiSelectionListener", new Class[]{ClassReflectorUtils.getClass("android.widget.AdapterView$SemMultiSelectionListener")}, ClassReflectorUtils.newProxy("android.widget.AdapterView$SemMultiSelectionListener", new SemMultiSelectionListener() {
            @Override
            public void onMultiSelectionStarted(int x, int y) {
                // When the start point falls between cells, pointToPosition gives
                // INVALID_POSITION, so the nearest position from the reflected call is used
                // instead. If that call yields null, the value falls back to INVALID_POSITION.
                mMultiSelectionStartPosition = mCollectionListView.pointToPosition(x, y);
                if (mMultiSelectionStartPosition == GridView.INVALID_POSITION) {
                    mMultiSelectionStartPosition = Objects.requireNonNullElse((Integer) ClassReflectorUtils.invoke(mCollectionListView, "semPointToNearPosition", new Class[]{int.class, int.class}, x, y), GridView.INVALID_POSITION);
                }
            }
            @Override
            public void onMultiSelectionEnded(int x, int y) {
                // The end point is resolved the same way as the start point.
                int mMultiSelectionEndPosition = mCollectionListView.pointToPosition(x, y);
                if (mMultiSelectionEndPosition == GridView.INVALID_POSITION) {
                    mMultiSelectionEndPosition = Objects.requireNonNullElse((Integer) ClassReflectorUtils.invoke(mCollectionListView, "semPointToNearPosition", new Class[]{int.class, int.class}, x, y), GridView.INVALID_POSITION);
                }

                // Orders the two ends so that start is the lower position, which makes a drag
                // upward give the same range as the matching drag downward.
                if (mMultiSelectionEndPosition < mMultiSelectionStartPosition) {
                    int temp = mMultiSelectionStartPosition;
                    mMultiSelectionStartPosition = mMultiSelectionEndPosition;
                    mMultiSelectionEndPosition = temp;
                }
                int startItem = mMultiSelectionStartPosition;
                int endItem = mMultiSelectionEndPosition;
                int numColumns = mCollectionListView.getNumColumns();
                // The listener receives a rectangle of cells. When the start column lies right of
                // the end column, both ends are shifted by the column difference so that startCol
                // is at most endCol. Example with 4 columns, start 2 (row 0, col 2) and end 5 (row
                // 1, col 1): the difference is 1, so startItem becomes 1 and endItem becomes 6,
                // covering columns 1 to 2 over rows 0 to 1.
                int startCol = mMultiSelectionStartPosition % numColumns;
                int endCol = mMultiSelectionEndPosition % numColumns;
                if (startCol > endCol) {
                    startItem -= (startCol - endCol);
                    endItem += (startCol - endCol);
                    startCol = startItem % numColumns;
                    endCol = endItem % numColumns;
                }
                // Only the bounds and the column count are passed here; marking the items is left
                // to the listener.
                mCollectionViewListener.onMultiSelectedItems(startItem, endItem, startCol, endCol, numColumns);
            }
        }));

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back button shares the path of the system back key. Inside
                // onBackPressed, mBackButton.isPressed() chooses which label the event log gets.
                onBackPressed();
            }
        });
        ClassReflectorUtils.invoke(mBackButton, "semSetHoverPopupType", new Class[]{int.class}, 1);

        // In right-to-left layouts the back arrow is mirrored by rotating it half a turn around
        // the vertical axis.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mBackButton.setRotationY(180);
        }

        // The toolbar buttons hold no logic of their own. Each click goes to the listener, which
        // must be set before the first click.
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCollectionViewListener.onClickShareButton();
            }
        });
        ClassReflectorUtils.invoke(mShareButton, "semSetHoverPopupType", new Class[]{int.class}, 1);

        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCollectionViewListener.onClickSendButton();
            }
        });
        ClassReflectorUtils.invoke(mSendButton, "semSetHoverPopupType", new Class[]{int.class}, 1);

        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCollectionViewListener.onClickDeleteButton();
            }
        });
        ClassReflectorUtils.invoke(mDeleteButton, "semSetHoverPopupType", new Class[]{int.class}, 1);

        mSelectAllLayout = (FrameLayout) findViewById(R.id.select_all_layout);
        mSelectAllButton = (FrameLayout) findViewById(R.id.select_all_button);
        mSelectAllImage = (ImageView) findViewById(R.id.select_all_image);
        mSelectAllText = (TextView) findViewById(R.id.select_all_text);
        mSelectItemCount = (TextView) findViewById(R.id.select_item_count);
        // The select-all header starts hidden; setMultiSelectionMode(true) shows it and
        // setMultiSelectionMode(false) hides it again.
        mSelectAllLayout.setVisibility(View.GONE);
        mSelectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCollectionViewListener.onSelectAllButtonPress();
            }
        });

        // When Utils.showButtonShapesEnabled reports true, the text buttons get an outlined
        // background and a matching text color. A later setTitleTextColor call replaces these text
        // colors.
        if (Utils.showButtonShapesEnabled(getContext())) {
            mEditButton.setBackgroundResource(R.drawable.button_show_shape);
            mShareButton.setBackgroundResource(R.drawable.button_show_shape);
            mDeleteButton.setBackgroundResource(R.drawable.button_show_shape);
            mSendButton.setBackgroundResource(R.drawable.button_show_shape);

            int buttonTextColor = getContext().getResources().getColor(R.color.show_button_text_color);
            mEditButton.setTextColor(buttonTextColor);
            mShareButton.setTextColor(buttonTextColor);
            mDeleteButton.setTextColor(buttonTextColor);
            mSendButton.setTextColor(buttonTextColor);
        }
    }

    /**
     * Acts only while the view is visible and a listener is set, and then returns true to mark the
     * back event as consumed; otherwise it returns false. The listener is called before mViewType
     * changes, so it receives the mode being left.
     */
    public boolean onBackPressed() {
        boolean ret = false;
        if (mCollectionViewListener != null && getVisibility() == VISIBLE) {
            mCollectionViewListener.onClickBackButton(mViewType);
            // From any player mode (3, 4 or 5), both players are hidden and the grid shown again.
            // For modes 1 and 2 only the logged values differ in this block.
            if (mViewType == 4 || mViewType == 3 ||
                    mViewType == 5) {
                mViewType = 1;
                mGifPlayerView.setVisibility(GONE);
                mMP4PlayerView.setVisibility(GONE);
                mCollectionListView.setVisibility(VISIBLE);
                SAUtils.sendEventLog("1901", (mBackButton.isPressed()) ? "a" : "b", null);
                SAUtils.sendScreenLog("155");
            } else if (mViewType == 1) {
                SAUtils.sendEventLog("1801", (mBackButton.isPressed()) ? "a" : "b", null);
                SAUtils.sendScreenLog("150");
            } else if (mViewType == 2) {
                SAUtils.sendEventLog("2001", (mBackButton.isPressed()) ? "a" : "b", null);
                SAUtils.sendScreenLog("155");
            }

            // Always ends multi-select, which also sets mViewType to 1 and restores the toolbar,
            // so every handled back leaves the view in list mode. The adapter's own multi-select
            // flag is cleared separately.
            setMultiSelectionMode(false);
            CollectionListViewAdapter collectionListViewAdapter = (CollectionListViewAdapter) mCollectionListView.getAdapter();
            if (collectionListViewAdapter != null) {
                collectionListViewAdapter.setMultiSelectMode(false);
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Makes both players square with the given side in pixels and stores the size for
     * onConfigurationChanged. Both players' layout params must be FrameLayout params.
     */
    public void setContentViewSize(int contentViewSize) {
        mContentViewSize = contentViewSize;
        FrameLayout.LayoutParams gifLp = (LayoutParams) mGifPlayerView.getLayoutParams();
        gifLp.width = contentViewSize;
        gifLp.height = contentViewSize;
        mGifPlayerView.setLayoutParams(gifLp);

        FrameLayout.LayoutParams mp4Lp = (LayoutParams) mMP4PlayerView.getLayoutParams();
        mp4Lp.width = contentViewSize;
        mp4Lp.height = contentViewSize;
        mMP4PlayerView.setLayoutParams(mp4Lp);
    }

    public void setCollectionViewListener(CollectionViewListener listener) {
        mCollectionViewListener = listener;
    }

    public GridView getCollectionListView() {
        return mCollectionListView;
    }

    int getViewType() {
        return mViewType;
    }

    public void setEditOnClickListener(View.OnClickListener listener) {
        mEditButton.setOnClickListener(listener);
    }

    /**
     * Picks the player by file type: FileUtils.isGifFile sends the path to the GIF player, and any
     * other path goes to the MP4 player. The mode is set separately by showShareMode,
     * showSampleMode or setSelectedItem.
     */
    public void playGifFile(String filePath) {
        SAUtils.sendScreenLog("156");
        if (FileUtils.isGifFile(filePath)) {
            mGifPlayerView.initGifPlayerView(filePath);
            mGifPlayerView.setVisibility(VISIBLE);
            mGifPlayerView.setContentDescription(filePath);
        } else {
            mMP4PlayerView.initMP4PlayerView(filePath);
            mMP4PlayerView.setVisibility(VISIBLE);
            mMP4PlayerView.setContentDescription(filePath);
        }
        // Clears the loading flag once a player has been set up.
        startImageLoading(false);
    }

    public void destroyGifPlayerView() {
        mGifPlayerView.destroy();
    }

    /**
     * These three methods differ only in the mode value stored. Each hides the grid controls
     * through showGIFPlayer, while the player itself is made visible by playGifFile.
     */
    public void showShareMode() {
        mViewType = 4;
        showGIFPlayer();
    }

    public void showSampleMode() {
        mViewType = 5;
        showGIFPlayer();
    }

    public void setSelectedItem() {
        mViewType = 3;
        showGIFPlayer();
    }

    /**
     * INVISIBLE keeps the share button's space in the toolbar, whereas the send button below uses
     * GONE and gives up its space.
     */
    public void setShareButtonEnable(boolean enable) {
        if (enable) {
            mShareButton.setVisibility(View.VISIBLE);
        } else {
            mShareButton.setVisibility(View.INVISIBLE);
        }
    }
    public void setSendButtonEnable(boolean enable) {
        if (enable) {
            mSendButton.setVisibility(View.VISIBLE);
        } else {
            mSendButton.setVisibility(View.GONE);
        }
    }

    /**
     * Consumes every touch that reaches this container itself, so taps on empty areas do not pass
     * to views behind the panel. Children still receive their own touches first.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * onBackPressed reverses only part of this; the setMultiSelectionMode(false) call it makes
     * then restores the title, edit button and toolbar.
     */
    private void showGIFPlayer() {
        mEditButton.setVisibility(GONE);
        mCollectionTitleView.setVisibility(GONE);
        mCollectionListView.setVisibility(GONE);
        mMultiSelectToolbarLayout.setVisibility(GONE);
        mShareButton.setVisibility(VISIBLE);
    }

    /**
     * Only children currently attached to the grid get their checkbox changed, and children that
     * are not FrameLayout are skipped. Rows created later are not touched here.
     */
    public void setMultiSelectionMode(boolean isMiltiSelectMode) {
        int gridViewItemTotCount = mCollectionListView.getChildCount();
        if (isMiltiSelectMode) {
            SAUtils.sendScreenLog("157");
            if (gridViewItemTotCount > 0) {
                for (int i = 0; i < gridViewItemTotCount; i++) {
                    View item = mCollectionListView.getChildAt(i);
                    if (item instanceof FrameLayout) {
                        ImageView checkBox = (ImageView) item.findViewById(R.id.collection_list_item_checkbox);
                        checkBox.setVisibility(View.VISIBLE);
                    }
                }
            }

            // On entering, the back button, edit button and title make way for the select-all
            // header. Its count text shows the prompt string until setMultiSelectedItemCount
            // supplies a number.
            mBackButton.setVisibility(View.GONE);
            mEditButton.setVisibility(View.GONE);
            mCollectionTitleView.setVisibility(View.GONE);
            mSelectAllLayout.setVisibility(View.VISIBLE);
            mSelectItemCount.setText(R.string.select_livemessages);
            mViewType = 2;
        } else {
            if (gridViewItemTotCount > 0) {
                for (int i = 0; i < gridViewItemTotCount; i++) {
                    View item = mCollectionListView.getChildAt(i);
                    if (item instanceof FrameLayout) {
                        ImageView checkBox = (ImageView) item.findViewById(R.id.collection_list_item_checkbox);
                        checkBox.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // On leaving, the edit button stays hidden when the adapter has no real items
            // (getCountWithoutDummy is 0). It is shown otherwise, including when no adapter is
            // set.
            CollectionListViewAdapter adapter = (CollectionListViewAdapter) mCollectionListView.getAdapter();
            if (adapter != null && adapter.getCountWithoutDummy() == 0) {
                mEditButton.setVisibility(View.GONE);
            } else {
                mEditButton.setVisibility(View.VISIBLE);
            }
            mBackButton.setVisibility(View.VISIBLE);
            mMultiSelectToolbarLayout.setVisibility(View.GONE);
            mShareButton.setVisibility(View.VISIBLE);
            mCollectionTitleView.setVisibility(View.VISIBLE);
            mSelectAllLayout.setVisibility(View.GONE);
            // Resets the select-all flag and image so the next entry into multi-select starts
            // unchecked.
            mSelectAll = false;
            mSelectAllImage.setImageResource(R.drawable.sem_checkedtextview_check_to_on_mtrl_000);
            mViewType = 1;
        }
        mCollectionListView.invalidate();
    }

    /**
     * Re-reads the column count and spacing from resources, which can differ per configuration,
     * and resizes grid items to the stored content size. The adapter and the grid are both given
     * the same column count.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        CollectionListViewAdapter adapter = (CollectionListViewAdapter) mCollectionListView.getAdapter();
        if (adapter != null) {
            adapter.updateItemSize(mContentViewSize);
            adapter.setGridViewColumns(getResources().getInteger(R.integer.collection_grid_view_column));
        }
        mCollectionListView.setNumColumns(getResources().getInteger(R.integer.collection_grid_view_column));
        // The top margin keeps the grid below the top panel; the side and bottom spacing go into
        // padding instead.
        FrameLayout.LayoutParams lp = (LayoutParams) mCollectionListView.getLayoutParams();
        int margin_top = getResources().getDimensionPixelSize(R.dimen.top_panel_height);
        int cardViewLeft = getResources().getDimensionPixelSize(R.dimen.collection_list_side_margin);
        int cardViewRight = getResources().getDimensionPixelSize(R.dimen.collection_list_side_margin);
        int cardViewBottom = getResources().getDimensionPixelSize(R.dimen.insert_background_color_list_bottom_margin);
        lp.setMargins(0, margin_top, 0, 0);
        mCollectionListView.setLayoutParams(lp);
        mCollectionListView.setPadding(cardViewLeft, 0, cardViewRight, cardViewBottom);

        FrameLayout.LayoutParams gifViewlp = (LayoutParams) mGifPlayerView.getLayoutParams();
        gifViewlp.topMargin = getResources().getDimensionPixelSize(R.dimen.collection_gif_view_margin_top);
        mGifPlayerView.setLayoutParams(gifViewlp);

        FrameLayout.LayoutParams mp4Viewlp = (LayoutParams) mMP4PlayerView.getLayoutParams();
        mp4Viewlp.topMargin = getResources().getDimensionPixelSize(R.dimen.collection_gif_view_margin_top);
        mMP4PlayerView.setLayoutParams(mp4Viewlp);
    }

    /**
     * Applies one color to every toolbar text and icon, replacing the text color set in
     * initCollectionView for button shapes.
     */
    public void setTitleTextColor(int color) {
        mBackButton.setColorFilter(color);
        mCollectionTitleView.setTextColor(color);
        mEditButton.setTextColor(color);
        mShareButton.setTextColor(color);
        mSendButton.setTextColor(color);
        mDeleteButton.setTextColor(color);
        mSelectAllText.setTextColor(color);
        mSelectAllImage.setColorFilter(color);
        mSelectItemCount.setTextColor(color);
    }

    public void startImageLoading(boolean loading) {
        mImageLoading = loading;
    }

    public boolean isImageLoading() {
        return mImageLoading;
    }

    /**
     * Takes the number of currently selected items. Zero hides the action toolbar and shows the
     * prompt text. Any other count shows the toolbar and the number, and hides edit with INVISIBLE
     * so its space stays reserved.
     */
    public void setMultiSelectedItemCount(int itemCount) {
        if (itemCount == 0) {
            mMultiSelectToolbarLayout.setVisibility(View.GONE);
            mShareButton.setVisibility(View.VISIBLE);
            mSelectItemCount.setText(R.string.select_livemessages);
        } else {
            mMultiSelectToolbarLayout.setVisibility(View.VISIBLE);
            mEditButton.setVisibility(View.INVISIBLE);
            mSelectItemCount.setText(Integer.toString(itemCount));
        }

        CollectionListViewAdapter adapter = (CollectionListViewAdapter) mCollectionListView.getAdapter();
        if (adapter != null) {
            // The check animates on only when the count reaches the adapter's real item total, and
            // off only when it drops below it, so a repeated count does not restart it. Example
            // with 5 items and counts 4, 5, 5, 3: on plays at the first 5, nothing at the second,
            // off at 3.
            if (itemCount == adapter.getCountWithoutDummy() && !mSelectAll) {
                mSelectAllImage.setImageResource(R.drawable.collection_list_check_on);
                AnimationDrawable anim = (AnimationDrawable)mSelectAllImage.getDrawable();
                anim.start();
                mSelectAll = true;
            } else if (itemCount < adapter.getCountWithoutDummy() && mSelectAll) {
                mSelectAllImage.setImageResource(R.drawable.collection_list_check_off);
                AnimationDrawable anim = (AnimationDrawable)mSelectAllImage.getDrawable();
                anim.start();
                mSelectAll = false;
            }
        }
    }

    /**
     * Receives all user actions from the panel; the view keeps one listener, set by
     * setCollectionViewListener.
     */
    interface CollectionViewListener {
        void onClickBackButton(int viewType);

        void onMultiSelectedItems(int startItem, int endItem, int startCol, int endCol, int numColumns);

        void onClickShareButton();

        void onClickSendButton();

        void onClickDeleteButton();

        void onSelectAllButtonPress();
    }
}
