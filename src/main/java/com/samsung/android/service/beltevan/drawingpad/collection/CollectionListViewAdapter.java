/*
 * Shows a list of files and then a list of samples as grid cells, and pads the last row with blank
 * cells so every row is full. Positions run through the files first, then the samples, then the
 * padding. A boolean array indexed the same way holds each item's selection in multi-select mode,
 * and it is rebuilt (clearing every selection) whenever either list is replaced. Each real cell
 * loads its thumbnail asynchronously through Glide, rounds its corners, and tags its border view
 * with a ViewHolder so the click, long click and hover callbacks forwarded to the listener can
 * tell which item was touched. A column count must be set through updateItemSize or
 * setGridViewColumns before the grid asks for its count, because the padding is worked out as a
 * remainder by that count.
 */
package com.samsung.android.service.beltevan.drawingpad.collection;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;
import com.samsung.android.service.beltevan.sample.Sample;
import com.samsung.android.service.beltevan.utils.FileUtils;
import com.samsung.android.service.beltevan.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CollectionListViewAdapter extends BaseAdapter {
    private static final String TAG = CollectionListViewAdapter.class.getSimpleName();

    /**
     * Starts as an empty array so length reads work before a list arrives; the constructor and
     * updateFilList replace it.
     */
    private File[] mFileList = new File[]{};

    /**
     * Holds only the samples that setSamples kept; they take the positions right after the files.
     */
    private List<Sample> mSampleList = new ArrayList<Sample>();

    private Context mContext;

    private boolean mMultiSelectMode = false;

    // Each item to save its selection
    private boolean[] mMultiSelectedItemList;

    /**
     * Cell height in pixels, set by initSize and again by updateItemSize, and applied to every
     * cell including padding cells.
     */
    private int mItemSize = 0;

    /**
     * Starts at zero, and getCount takes a remainder by it, so it must be set before the grid
     * counts the adapter.
     */
    private int mGridViewColumn = 0;

    /**
     * Each forwarding listener below calls this directly, so it must be set through
     * setCollectionItemSelectListener before any cell is clicked, long clicked or hovered.
     */
    private CollectionItemSelectListener mCollectionItemSelectListener;

    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCollectionItemSelectListener.onItemClick(v);
        }
    };

    private View.OnLongClickListener mItemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return mCollectionItemSelectListener.onItemLongClick(v);
        }
    };

    private View.OnClickListener mSampleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCollectionItemSelectListener.onSampleClick(v);
        }
    };

    private View.OnHoverListener mItemHoverListener = new View.OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent event) {
            mCollectionItemSelectListener.onActionAirView(v, event.getAction());
            // Returning false leaves the hover event unconsumed, so the view's own hover handling
            // still runs after the listener is told.
            return false;
        }
    };

    /**
     * A dimension read as whole pixels and applied to every rounded thumbnail.
     */
    private float mThumbnailCornerRadius;

    public CollectionListViewAdapter(Context context, File[] fileList) {
        mContext = context;
        mFileList = fileList;
        // The sample list is still empty here, so the selection array covers only files until
        // setSamples resizes it.
        mMultiSelectedItemList = new boolean[mFileList.length + mSampleList.size()];
        mThumbnailCornerRadius =
                mContext.getResources().
                        getDimensionPixelSize(R.dimen.grid_list_item_image_round_radius);
        initSize();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Observers are stored by the base adapter.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mFileList != null) {
            count = mFileList.length;
        }
        if (mSampleList != null) {
            count += mSampleList.size();
        }

        // Pads the count to a full last row: with 10 items and 4 columns, 10 % 4 is 2, so 2
        // padding cells are added and 12 is returned; 8 items need no padding.
        int dummyCount = count % mGridViewColumn;
        if (dummyCount > 0) {
            dummyCount = mGridViewColumn - dummyCount;
        }
        return count + dummyCount;
    }

    /**
     * Counts only files and samples, leaving out the padding cells.
     */
    public int getCountWithoutDummy() {
        int count = 0;
        if (mFileList != null) {
            count = mFileList.length;
        }
        if (mSampleList != null) {
            count += mSampleList.size();
        }
        return count;
    }

    /**
     * Items are not looked up through the adapter; the click handlers get the ViewHolder tag from
     * the border view instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Positions past the real items are padding cells, which get their own layout sized to the
        // item height and nothing else.
        if (position >= (mFileList.length + mSampleList.size())) {
            convertView = inflater.inflate(R.layout.collection_list_view_item_dummy, parent, false);
            ViewGroup.LayoutParams lp = convertView.getLayoutParams();
            lp.height = mItemSize;

            convertView.setLayoutParams(lp);
            return convertView;
        }

        // A recycled ImageView is not reused as an item cell; a fresh item layout is inflated in
        // its place.
        if (convertView == null || convertView instanceof ImageView) {
            convertView = inflater.inflate(R.layout.collection_list_view_item, parent, false);
        }

        ViewGroup.LayoutParams lp = convertView.getLayoutParams();
        lp.height = mItemSize;
        convertView.setLayoutParams(lp);

        ImageView borderImage = (ImageView) convertView.findViewById(
                R.id.collection_list_item_border);
        borderImage.setOnLongClickListener(mItemLongClickListener);
        ClassReflectorUtils.invoke(borderImage, "semSetHoverPopupType", new Class[]{int.class}, 3);

        final ImageView thumbnailImage = (ImageView) convertView.findViewById(
                R.id.collection_list_item_image);
        // Clears any bitmap left from a recycled cell so the old picture is not shown while the
        // new load runs.
        thumbnailImage.setImageBitmap(null);

        ImageView selectImage = (ImageView)convertView.findViewById(
                R.id.collection_list_item_checkbox);

        // Padding positions returned earlier, so this position is always within the selection
        // array.
        if (mMultiSelectMode) {
            selectImage.setVisibility(View.VISIBLE);
            if (mMultiSelectedItemList[position]) {
                selectImage.setImageResource(R.drawable.collection_list_check_off);

            } else {
                selectImage.setImageResource(R.drawable.collection_list_check_on);
            }
        } else {
            selectImage.setVisibility(View.INVISIBLE);
        }

        TextView formatText = (TextView)convertView.findViewById(
                R.id.collection_list_item_format);
        ViewHolder holder = new ViewHolder();
        holder.mPosition = position;

        // Positions from the file count upward are samples: with 3 files, position 5 is the sample
        // at index 2.
        if (position >= mFileList.length) {
            Sample sample = mSampleList.get(position - mFileList.length);
            File file = FileUtils.loadExportedSampleFile(sample.getName());
            // A sample with an exported file is shown like a regular file, and clicks on it go to
            // onItemClick; otherwise its asset preview is shown, and clicks go to onSampleClick.
            if (file != null) {
                holder.mThumbnailPath = file.getPath();
                borderImage.setOnClickListener(mItemClickListener);
                borderImage.setOnHoverListener(mItemHoverListener);
                borderImage.setContentDescription(sample.getName());
                Uri uri = Uri.fromFile(file);
                formatText.setText(FileUtils.isGifFile(uri.toString()) ?
                        R.string.gif : R.string.mp4);
                formatText.setVisibility(View.VISIBLE);
                // thumbnail(0.1f) has Glide also load a tenth-size copy, which is shown until the
                // full bitmap arrives; setResource then wraps the bitmap in a rounded drawable.
                Glide.with(mContext.getApplicationContext()).load(uri).asBitmap()
                        .thumbnail(0.1f).into(new BitmapImageViewTarget(thumbnailImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable =
                                RoundedBitmapDrawableFactory.create(
                                        mContext.getResources(), resource);
                        drawable.setCornerRadius(mThumbnailCornerRadius);
                        thumbnailImage.setImageDrawable(drawable);
                    }
                });
            } else {
                // Only this branch stores the Sample in the holder; in the other branches mSample
                // stays null.
                holder.mThumbnailPath = sample.getPreviewImageFile();
                holder.mSample = sample;
                borderImage.setOnClickListener(mSampleClickListener);
                borderImage.setOnHoverListener(mItemHoverListener);
                borderImage.setContentDescription(sample.getName());
                formatText.setVisibility(View.INVISIBLE);
                Glide.with(mContext.getApplicationContext())
                        .load(Uri.parse("file:///android_asset/" + sample.getPreviewImageFile()))
                        .asBitmap().thumbnail(0.1f)
                        .into(new BitmapImageViewTarget(thumbnailImage) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable drawable =
                                        RoundedBitmapDrawableFactory.create(mContext.getResources(),
                                                resource);
                                drawable.setCornerRadius(mThumbnailCornerRadius);
                                thumbnailImage.setImageDrawable(drawable);
                            }
                        });
            }
        } else {
            holder.mThumbnailPath = mFileList[position].getPath();
            borderImage.setOnClickListener(mItemClickListener);
            borderImage.setOnHoverListener(mItemHoverListener);
            // Keeps the text after the last slash; a path with no slash gives -1 + 1 = 0, so the
            // whole path is used.
            String fileName =
                    holder.mThumbnailPath.substring(holder.mThumbnailPath.lastIndexOf("/") + 1);
            borderImage.setContentDescription(fileName);

            Uri uri = Uri.fromFile(mFileList[position]);
            // The badge reads GIF for a GIF file and MP4 for any other file.
            formatText.setText(FileUtils.isGifFile(uri.toString()) ?
                    R.string.gif : R.string.mp4);
            formatText.setVisibility(View.VISIBLE);

            Glide.with(mContext.getApplicationContext()).load(uri).asBitmap()
                    .thumbnail(0.1f).into(new BitmapImageViewTarget(thumbnailImage) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable drawable =
                            RoundedBitmapDrawableFactory.create(mContext.getResources(),
                                    resource);
                    drawable.setCornerRadius(mThumbnailCornerRadius);
                    thumbnailImage.setImageDrawable(drawable);
                }
            });
        }
        // The holder goes on the border view because that view is the one passed to the click,
        // long click and hover callbacks, and updateSelectitem reads the tag from it.
        borderImage.setTag(holder);

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Tagged onto each cell's border view, and carries the bound position and thumbnail path, plus
     * the Sample for samples that have no exported file.
     */
    static class ViewHolder {
        public String mThumbnailPath;
        public int mPosition;

        // For sample identifier
        public Sample mSample;
    }

    /**
     * Counts set entries across files and samples; padding cells have no entries.
     */
    public int getSelectedItemCount() {
        int selectedCount = 0;
        for (int i = 0; i < mMultiSelectedItemList.length; i++) {
            if (mMultiSelectedItemList[i]) {
                selectedCount++;
            }
        }

        return selectedCount;
    }

    /**
     * Scans only the sample part of the selection, from the file count onward, and returns true at
     * the first selected sample that is not exported.
     */
    public boolean isSelectedSample() {
        for (int i = mFileList.length; i < mMultiSelectedItemList.length; i++) {
            if (!mSampleList.get(i - mFileList.length).isExported()) {
                if (mMultiSelectedItemList[i]) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the path of the first selected item in position order, or null if none is selected;
     * an exported sample gives the path of its exported file.
     */
    public String getOnlySelectedItemPath() {
        for (int i = 0; i < mMultiSelectedItemList.length; i++) {
            if (mMultiSelectedItemList[i]) {
                if (i >= mFileList.length) {
                    Sample sample = mSampleList.get(i - mFileList.length);
                    File file = FileUtils.loadExportedSampleFile(sample.getName());
                    return file.getPath();
                } else {
                    return mFileList[i].getPath();
                }
            }
        }

        return null;
    }

    public void setCollectionItemSelectListener(CollectionItemSelectListener listener) {
        mCollectionItemSelectListener = listener;
    }

    interface CollectionItemSelectListener {
        void onItemClick(View v);

        boolean onItemLongClick(View v);

        void onSampleClick(View v);

        void onActionAirView(View v, int action);

        void onMultiSelectModeChanged(boolean flag);
    }

    /**
     * Sizes cells from the display width, with 4 columns in portrait and 8 otherwise: a 1080-pixel
     * width with 8-pixel spacing and 16-pixel margins in portrait gives (1080 - 3*8 - 2*16) / 4 =
     * 256. It does not set the column count.
     */
    public void initSize() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics disp = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(disp);
        int itemSpace = mContext.getResources().
                getDimensionPixelSize(R.dimen.collection_grid_view_space);

        int sideMargin = mContext.getResources().
                getDimensionPixelSize(R.dimen.collection_list_side_margin);

        int displayMode = mContext.getResources().getConfiguration().orientation;
        int itemColumnCount = (displayMode == Configuration.ORIENTATION_PORTRAIT) ? 4 : 8;
        mItemSize = (disp.widthPixels - ((itemColumnCount - 1) * itemSpace) - (sideMargin *2)) /
                itemColumnCount;
    }

    /**
     * Tablets size cells from the given width and phones from the screen width; this method also
     * sets the column count from resources, which getCount needs.
     */
    public void updateItemSize(int width) {
        int collectionW = 0;
        if (Utils.isTablet(mContext)) {
            collectionW = width;
        } else {
            Point screenSize = Utils.getScreenSize(mContext);
            collectionW = screenSize.x;
        }

        int itemSpace = mContext.getResources().
                getDimensionPixelSize(R.dimen.collection_grid_view_space);

        int sideMargin = mContext.getResources().
                getDimensionPixelSize(R.dimen.collection_list_side_margin);

        mGridViewColumn =
                mContext.getResources().
                        getInteger(R.integer.collection_grid_view_column);

        // Integer division drops any leftover pixels, so the cells, spaces and margins can fall a
        // few pixels short of the width.
        mItemSize = (collectionW  - ((mGridViewColumn - 1) * itemSpace) -
                (sideMargin * 2)) / mGridViewColumn;
    }

    /**
     * A null list is ignored; otherwise the selection array is rebuilt for files plus samples,
     * which clears every selection. The grid is not notified here.
     */
    public void updateFilList(File[] newFileList) {
        if (newFileList != null) {
            mFileList = newFileList;
            mMultiSelectedItemList = new boolean[mFileList.length + mSampleList.size()];
        }
    }

    /**
     * Exported samples whose file cannot be loaded are dropped, and unexported samples are always
     * kept.
     */
    public void setSamples(List<Sample> sampleList) {
        if (sampleList != null) {
            if (mSampleList != null) {
                mSampleList.clear();
            } else {
                mSampleList = new ArrayList<Sample>();
            }

            for (Sample sample : sampleList) {
                if (sample.isExported()) {
                    File file = FileUtils.loadExportedSampleFile(sample.getName());
                    if (file != null) {
                        mSampleList.add(sample);
                    }
                } else {
                    mSampleList.add(sample);
                }
            }

            // Resizing clears all selections, as updateFilList does.
            mMultiSelectedItemList = new boolean[mFileList.length + mSampleList.size()];
        }
    }

    /**
     * Returns the internal list itself, so any change the caller makes alters what the adapter
     * shows.
     */
    public List<Sample> getSampleList() {
        return mSampleList;
    }

    public void setMultiSelectMode(boolean flag) {
        mMultiSelectMode = flag;
    }

    public boolean getMultiSelectmode() {
        return mMultiSelectMode;
    }

    /**
     * Positions at or past the selection length, such as padding cells, read as unselected.
     */
    public boolean isSelectedItem(int position) {
        if (mMultiSelectedItemList.length > position) {
            return mMultiSelectedItemList[position];
        }

        return false;
    }

    public void setSelectedItem(int index, boolean flag) {
        if (mMultiSelectedItemList.length > index) {
            mMultiSelectedItemList[index] = flag;
        }
    }

    /**
     * Turns on multi-select mode if it is off, and tells the listener only on that change, then
     * passes the view to onItemClick.
     */
    public void setMultiSelectedItems(int position, View view) {
        if (!mMultiSelectMode) {
            mMultiSelectMode = true;
            mCollectionItemSelectListener.onMultiSelectModeChanged(mMultiSelectMode);
        }
        mItemClickListener.onClick(view);
    }

    /**
     * Sets every file and sample entry to the given state without notifying the grid.
     */
    public void setSelectAllItems(boolean selected) {
        for (int i = 0; i < mMultiSelectedItemList.length; i++) {
            mMultiSelectedItemList[i] = selected;
        }
    }

    /**
     * Toggles the entry at the holder's position and swaps the icon on the sibling checkbox. The
     * view must be a border view tagged with a ViewHolder, and both check drawables must be
     * AnimationDrawables for the cast before start.
     */
    public void updateSelectitem(int position, View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (mMultiSelectMode) {
            // The checkbox is the last child of the item frame
            FrameLayout frameLayout = (FrameLayout) view.getParent();
            ImageView imageView = (ImageView) frameLayout.
                    getChildAt(frameLayout.getChildCount() - 1);

            if (mMultiSelectedItemList[holder.mPosition]) {
                mMultiSelectedItemList[holder.mPosition] = false;
                imageView.setImageResource(R.drawable.collection_list_check_off);
            } else {
                mMultiSelectedItemList[holder.mPosition] = true;
                imageView.setImageResource(R.drawable.collection_list_check_on);
            }
            ((AnimationDrawable)imageView.getDrawable()).start();
        }
    }

    /**
     * Notifying the grid makes it recount, so the padding follows the new column count.
     */
    public void setGridViewColumns(int column) {
        mGridViewColumn = column;
        notifyDataSetChanged();
    }
}
