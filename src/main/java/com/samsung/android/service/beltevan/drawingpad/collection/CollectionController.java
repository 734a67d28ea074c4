/*
 * Runs the gallery screen of saved GIFs and exported samples. It loads the image files and the
 * sample list into a CollectionListViewAdapter, then handles clicks, long presses, drag
 * selections, hover popups and action buttons from CollectionView, the adapter and AirViewPopup.
 * Adapter positions below mFileList.length map to files, and higher positions map to samples at
 * position minus that length. setCollectionView must run before setCollectionListener or
 * showCollection, because it creates the adapter. showCollection creates the SampleManager that
 * the delete and sample paths use. Selection state lives in the adapter; the controller copies it
 * into check icons and button states.
 */
package com.samsung.android.service.beltevan.drawingpad.collection;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.samsung.android.service.beltevan.ActionMenu.ActionMenuSelectListener;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.StateManager;
import com.samsung.android.service.beltevan.actions.Action;
import com.samsung.android.service.beltevan.actions.ShareGifAction;
import com.samsung.android.service.beltevan.drawingpad.airview.AirViewPopup;
import com.samsung.android.service.beltevan.drawingpad.collection.CollectionListViewAdapter.ViewHolder;
import com.samsung.android.service.beltevan.drawingpad.collection.DeleteProgressDialog.DeleteProgressDialogCallback;
import com.samsung.android.service.beltevan.sample.Sample;
import com.samsung.android.service.beltevan.sample.SampleManager;
import com.samsung.android.service.beltevan.theme.Theme;
import com.samsung.android.service.beltevan.utils.FileUtils;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.SAUtils;
import com.samsung.android.service.beltevan.utils.Utils;
import com.samsung.android.view.animation.SineInOut60;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for events from the collection view, its grid adapter and the hover popup, and turns
 * them into selection changes, dialogs, share or send intents and calls on the host's
 * CollectionListener.
 */
public class CollectionController implements CollectionView.CollectionViewListener,
        CollectionListViewAdapter.CollectionItemSelectListener, AirViewPopup.AirViewPopupEventListener{

    private static final String TAG = CollectionController.class.getSimpleName();

    /**
     * View types compared against CollectionView.getViewType(). While a PLAY_GIF variant is shown,
     * long presses do not start multi-select, and PLAY_GIF alone also suppresses the hover popup.
     */
    public static final int VIEW_TYPE_NONE = 0;
    public static final int VIEW_TYPE_COLLECTION_LIST = 1;
    public static final int VIEW_TYPE_COLLECTION_SELECT = 2;
    public static final int VIEW_TYPE_PLAY_GIF = 3;
    public static final int VIEW_TYPE_PLAY_GIF_DIRECT = 4;
    public static final int VIEW_TYPE_PLAY_GIF_SAMPLE = 5;
    public static final int VIEW_TYPE_SAMPLE_EXPORT = 6;

    private Context mContext;
    private CollectionView mCollectionView;
    private CollectionListViewAdapter mCollectionListViewAdapter;
    private CollectionListener mCollectionListener;

    private AirViewPopup mAirViewPopup;
    /**
     * Time of the last HOVER_ENTER, used to measure how long the pointer has rested on an item
     * before the popup opens.
     */
    private long mHoverStartTime;

    /**
     * Saved GIF files in adapter order. Index i here is adapter position i, and exported samples
     * follow after the last file.
     */
    private File[] mFileList;

    private SampleManager mSampleManager;
    private List<Sample> mSampleList;

    private ActionMenuSelectListener mActionMenuSelectListener;

    /**
     * True when every real item is selected, so the next select-all press clears the selection
     * instead of filling it.
     */
    private boolean mSelectAll = false;
    private Handler mHandler = new Handler();
    private final int SURFACE_VIEW_INIT_TIME = 200;

    private List<String> mSupportedMimeType;

    private int mLaunchMode;

    private int mContentViewSize;
    
    private String mPackageName;


    /**
     * Kept so dismissDeleteWarningDialog can close whichever delete confirmation, bulk or single,
     * was shown last.
     */
    private AlertDialog mDeleteWarningDialog;

    public CollectionController(Context context) {
        Log.i(TAG, "CollectionController() : create instance of CollectionController");

        mContext = context;
        // Loaded here so the adapter built in setCollectionView has files before the first
        // showCollection reloads them.
        mFileList = FileUtils.loadImageFileList();
    }

    public void setCollectionView(CollectionView collectionView) {

        Log.i(TAG, "setCollectionView()");

        mCollectionView = collectionView;
        mCollectionView.initCollectionView();
        // mContentViewSize may already have been set through setContentViewSize before the view
        // existed, so it is applied now.
        mCollectionView.setContentViewSize(mContentViewSize);

        mCollectionListViewAdapter = new CollectionListViewAdapter(mContext, mFileList);
        mCollectionListViewAdapter.updateItemSize(mContentViewSize);

        mCollectionView.setEditOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Edit mode is entered only when there is at least one item and no image is
                // loading, so an empty grid or a pending open cannot switch into multi-select.
                if(mCollectionListViewAdapter.getCount() > 0 && !mCollectionView.isImageLoading()) {
                    SAUtils.sendEventLog("1802", null, null);

                    onMultiSelectModeChanged(true);
                }
            }
        });

        // The popup is added as a full-size child of the collection view, so the view must already
        // be assigned.
        createAirViewPopup();
    }

    public void setContentViewSize(int contentViewSize) {
        // Stored even when the view and adapter do not exist yet; setCollectionView applies it
        // later. Otherwise it is pushed to both at once.
        mContentViewSize = contentViewSize;

        if(mCollectionView != null) {
            mCollectionView.setContentViewSize(contentViewSize);
        }

        if(mCollectionListViewAdapter != null) {
            mCollectionListViewAdapter.updateItemSize(mContentViewSize);

        }
    }

    public void setLaunchModeType(int launchMode) {
        mLaunchMode = launchMode;
    }

    public void setSupportedMimeType(List<String> list) {
        mSupportedMimeType = list;
    }

    public void showCollection() {
        Log.i(TAG, "showCollection()");

        // Reloads from storage on every show, so files added or deleted since the last show
        // appear. Deletion callbacks rely on this to refresh the grid.
        mFileList = FileUtils.loadImageFileList();

        mCollectionListViewAdapter.setMultiSelectMode(false);
        mCollectionListViewAdapter.updateFilList(mFileList);

        if(mSampleManager == null) {
            // Created lazily on the first show; showCollectionSampleMode, the delete paths and
            // DeleteProgressDialog use this instance afterwards.
            mSampleManager = new SampleManager(mContext);
        }

        mSampleList = mSampleManager.getSamples();
        mCollectionListViewAdapter.setSamples(mSampleList);

        // The adapter is set again, not only notified, so the grid rebuilds its children from the
        // new file and sample lists.
        mCollectionView.getCollectionListView().setAdapter(mCollectionListViewAdapter);
        mCollectionListViewAdapter.notifyDataSetChanged();

        // Every show starts outside multi-select with nothing counted, and mSelectAll is reset to
        // match.
        mCollectionView.setMultiSelectedItemCount(0);
        mCollectionView.setMultiSelectionMode(false);
        mSelectAll = false;

        mCollectionView.animate()
                .translationY(0)
                .alpha(1)
                .setDuration(300)
                .setInterpolator(new SineInOut60())
                .setListener(new Animator.AnimatorListener() {

                     @Override
                     public void onAnimationCancel(Animator animation) {
                     }

                     @Override
                     public void onAnimationEnd(Animator animation) {
                     }

                     @Override
                     public void onAnimationRepeat(Animator animation) {
                     }

                     @Override
                     public void onAnimationStart(Animator animation) {
                         // The view is reinitialised and made visible when the slide-in starts, so
                         // it is on screen for the whole fade from its hidden offset back to zero.
                         mCollectionView.initCollectionView();
                         mCollectionView.setVisibility(View.VISIBLE);
                     }
                });

        SAUtils.sendScreenLog("155");

        SAUtils.sendEventLog("1803", SAUtils.getFileCount(mFileList.length), null);

        // Counts samples flagged as exported for the event log. For example, three samples with
        // two exported give exportedCount 2.
        int exportedCount = 0;
        for(Sample sample : mCollectionListViewAdapter.getSampleList()) {
            if(sample.isExported()) {
                exportedCount++;
            }
        }

        SAUtils.sendEventLog("1804", SAUtils.getCountDetail(exportedCount), null);

    }

    public void hideCollection() {
        Log.i(TAG, "hideCollection()");

        // The GIF player is torn down before the fade so playback does not continue behind an
        // invisible view.
        mCollectionView.destroyGifPlayerView();

        mCollectionView.animate()
                .alpha(0)
                .setDuration(300)
                .setInterpolator(new SineInOut60())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view goes INVISIBLE only after the fade ends, leaving the alpha and
                        // translation at their hidden values for the next showCollection to
                        // animate from.
                        mCollectionView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                })
                .translationY(mContext.getResources().getDimensionPixelSize(R.dimen.collection_list_animation_translation));
    }
    
    /**
     * Same end state as hideCollection, with alpha 0, the offset translation and INVISIBLE, but
     * applied at once with no animation.
     */
    public void hideCollectionShareMode() {
        Log.i(TAG, "hideCollection()");

        mCollectionView.destroyGifPlayerView();
        mCollectionView.setAlpha(0);
        mCollectionView.setTranslationY(mContext.getResources().getDimensionPixelSize(R.dimen.collection_list_animation_translation));
        mCollectionView.setVisibility(View.INVISIBLE);
    }
    
    public void dismissDeleteWarningDialog(){
       if(mDeleteWarningDialog != null && mDeleteWarningDialog.isShowing()){
    	   mDeleteWarningDialog.dismiss();
       }
    }

    /**
     * Shows the view immediately at full alpha and zero offset with the given GIF playing in share
     * mode, skipping the showCollection animation and list reload.
     */
    public void showCollectionShareMode(String gifFilePath) {

        Log.i(TAG, "showCollectionShareMode()");

        mCollectionView.playGifFile(gifFilePath);
        mCollectionView.showShareMode();
        mCollectionView.setAlpha(1);
        mCollectionView.setTranslationY(0f);
        mCollectionView.setVisibility(View.VISIBLE);
    }

    /**
     * Like the share mode variant, but in sample mode. It also marks the sample through
     * mSampleManager, which requires an earlier showCollection to have created the manager.
     */
    public void showCollectionSampleMode(String fileName, Sample sample) {
        Log.i(TAG, "showCollectionSampleMode()");

        mCollectionView.playGifFile(fileName);
        mCollectionView.showSampleMode();
        mCollectionView.setAlpha(1);
        mCollectionView.setTranslationY(0f);
        mCollectionView.setVisibility(View.VISIBLE);

        mSampleManager.setExported(sample);
    }

    public void playGifFile(String gifFilePath) {

        Log.i(TAG, "playGifFile() : " + gifFilePath);

        // A null path is ignored, so the selected item state is left untouched.
        if(gifFilePath != null) {
           mCollectionView.setSelectedItem();
           mCollectionView.playGifFile(gifFilePath);
        }
    }

    public void setCollectionListener(CollectionListener listener) {
        mCollectionListener = listener;
        // Registers this controller on both the view and the adapter, so it needs the adapter
        // created by setCollectionView.
        mCollectionView.setCollectionViewListener(this);
        mCollectionListViewAdapter.setCollectionItemSelectListener(this);

    }

    public void setPackageName(String packageName) {
    	mPackageName = packageName;
    }

    public void setActionMenuListener(ActionMenuSelectListener listener) {
        mActionMenuSelectListener = listener;
    }


    @Override
	public void onClickBackButton(int type) {
        // Back is ignored while an image is loading. Otherwise every selection is cleared before
        // the host is told which view type the back came from.
        if(!mCollectionView.isImageLoading()) {
            clearAllSelectedItem();
            mCollectionListener.onBackButtonPress(type);
        }
	}

	/*
     * CollectionViewListener
     */

    @Override
    public void onClickShareButton() {
        Log.i(TAG, "onShareButtonPress()");

        ArrayList<Uri> uriList = new ArrayList<Uri>();
        // Exported samples occupy the positions after the files, so the loop spans both lists and
        // converts each selected position to a path. For example, with 4 files, position 5 becomes
        // sample index 1.
        List<Sample> exportedList = mCollectionListViewAdapter.getSampleList();

        for(int position = 0; position < mFileList.length + exportedList.size(); position++) {

            if(mCollectionListViewAdapter.isSelectedItem(position)) {

                String filePath;
                if(position < mFileList.length) {
                    filePath = mFileList[position].getPath();
                } else {
                    // Samples are shared through their exported file on disk, not through their
                    // preview image.
                    File file = FileUtils.loadExportedSampleFile(exportedList.get(position - mFileList.length).getName());
                    filePath = file.getPath();
                }

                Uri uri = FileUtils.getContentUriFromFilePath(mContext, filePath);
                uriList.add(uri);
            }
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        // The extra is added only when Utils.isKnoxEnabled reports false.
        if(!Utils.isKnoxEnabled(mContext)) {
            shareIntent.putExtra("more_actions_quick_connect", 1);
        }

        shareIntent.setType("image/gif");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);

        try {
            // The chooser reports the picked target by broadcasting this intent inside this
            // package. FLAG_MUTABLE lets the system fill in the chosen component before it sends
            // the broadcast.
            PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, new Intent("action_share_chosen_component")
                    .setPackage(mContext.getPackageName()), PendingIntent.FLAG_MUTABLE);
            mContext.startActivity(Intent.createChooser(shareIntent, null, pi.getIntentSender()));

            SAUtils.sendEventLog("2003", SAUtils.getFileCount(mCollectionListViewAdapter.getSelectedItemCount()), null);

        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Failed to start", e);
        }
    }

    @Override
    public void onClickSendButton() {
        Log.i(TAG, "onSendButtonPress()");

        List<Sample> exportedList = mCollectionListViewAdapter.getSampleList();
        // Sending handles a single file: the first selected position in adapter order is resolved
        // to a path, passed on, and the loop stops.
        for(int position = 0; position < mFileList.length + exportedList.size(); position++) {

            if(mCollectionListViewAdapter.isSelectedItem(position)) {
                String filePath;
                if(position < mFileList.length) {
                    filePath = mFileList[position].getPath();
                } else {
                    File file = FileUtils.loadExportedSampleFile(exportedList.get(position - mFileList.length).getName());
                    filePath = file.getPath();
                }

                mActionMenuSelectListener.onSendToSelectInCollectionMode(mPackageName, filePath);
                SAUtils.sendEventLog("2002", null, null);

                break;
            }
        }

    }

    @Override
    public void onClickDeleteButton() {
        showDeleteAlertDialog(mCollectionListViewAdapter.getSelectedItemCount());
    }
    
    /**
     * Created when the delete is confirmed and held so the progress dialog can report completion
     * back here.
     */
    private DeleteProgressDialogCallback mDeleteDialogCallback;



    private void showDeleteAlertDialog(int numOfFiles) {

        String contentsString;
        // With more than one item the plural string is formatted with the count, for example 3
        // giving the delete_items text with 3 filled in. One or zero items use the singular
        // string.
        if(numOfFiles > 1) {
            String formatForMessage = mContext.getResources().getString(R.string.delete_items);
            contentsString = String.format(formatForMessage, numOfFiles);
        } else {
            contentsString = mContext.getResources().getString(R.string.delete_item);
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(null)
               .setMessage(contentsString)
               .setNegativeButton(R.string.cancel, null)
               .setPositiveButton(R.string.delete, mAlertDialogDeleteButtonListener);
        mDeleteWarningDialog = alertDialog.create();
        // The window type is set before show(), because it cannot change once the window has been
        // added.
        mDeleteWarningDialog.getWindow().setType(2012);
        mDeleteWarningDialog.show();
    }

    /**
     * Confirms a bulk delete. DeleteProgressDialog receives the adapter, sample manager and
     * current file list and runs with the selected count. When it finishes, showCollection reloads
     * everything from storage.
     */
    private DialogInterface.OnClickListener mAlertDialogDeleteButtonListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            Log.e(TAG, "DialogInterface.OnClickListener.onClick()");

            mDeleteDialogCallback = new DeleteProgressDialogCallback() {
                
                @Override
                public void onDeleteDone() {
                    CollectionController.this.showCollection();
                }
            };

            DeleteProgressDialog deleteDialog = new DeleteProgressDialog(
                    mContext, mCollectionListViewAdapter, mSampleManager, mFileList);
            deleteDialog.setDeleteProgressDialogCalback(mDeleteDialogCallback);
            // The selected count is passed at the start, and the same count is read again for the
            // event log just after.
            deleteDialog.execute(new Integer[] {mCollectionListViewAdapter.getSelectedItemCount()});

            SAUtils.sendEventLog("2004",
                    SAUtils.getFileCount(mCollectionListViewAdapter.getSelectedItemCount()), null);
        }
    };

    /**
     * Opens an item outside multi-select. The popup closes and the loading flag is set at once,
     * and the host is told 500 ms later. While loading, further selections, edit presses and back
     * presses are ignored.
     */
    private void onItemSelected(final int itemIndex, final String fileName) {

        Log.i(TAG, "onItemSelected() : " + itemIndex + " , " + fileName);

        if(!mCollectionView.isImageLoading()) {
            mAirViewPopup.hidePopup();
            mCollectionView.startImageLoading(true);

            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mCollectionView.setSelectedItem();
                    mCollectionListener.onSelectImageChanged(itemIndex, fileName);
                }
            }, 500);
        }
    }

    @Override
    public void onSelectAllButtonPress() {

        // Pressing select-all outside multi-select first switches into it, so the check icons are
        // visible for the toggle below.
        if(!mCollectionListViewAdapter.getMultiSelectmode()) {
            mCollectionListViewAdapter.setMultiSelectMode(true);

            onMultiSelectModeChanged(true);
        }

        // The button toggles: if not everything was selected, every item becomes selected,
        // otherwise every item is cleared.
        boolean check = false;
        if(!mSelectAll) {
            check = true;
        }

        GridView gridView = mCollectionView.getCollectionListView();

        // getCountWithoutDummy bounds the loop to real items. Grid children exist only for visible
        // rows and are indexed from the first visible position. For example, with first visible 6,
        // position 8 is child 2, and off-screen positions give null and only update the adapter.
        for(int position = 0; position < mCollectionListViewAdapter.getCountWithoutDummy(); position++) {

            FrameLayout container = (FrameLayout) gridView.getChildAt(position - gridView.getFirstVisiblePosition());

            if(container != null) {
                ImageView outlineImageView = (ImageView) container.findViewById(R.id.collection_list_item_border);
                FrameLayout fl = (FrameLayout)outlineImageView.getParent();
                ImageView iv = (ImageView) fl.getChildAt(fl.getChildCount() - 1);

                // The check animation runs only for items whose state actually changes, so already
                // matching icons do not replay it.
                if(check != mCollectionListViewAdapter.isSelectedItem(position)) {
                    if (check) {
                        iv.setImageResource(R.drawable.collection_list_check_on);
                    } else {
                        iv.setImageResource(R.drawable.collection_list_check_off);
                    }
                    ((AnimationDrawable) iv.getDrawable()).start();
                }
            }

            mCollectionListViewAdapter.setSelectedItem(position, check);
        }

        mCollectionView.setMultiSelectedItemCount(mCollectionListViewAdapter.getSelectedItemCount());
        mSelectAll = check;

        // Share and send are disabled when the selection includes a sample.
        if(mCollectionListViewAdapter.isSelectedSample()) {
            mCollectionView.setShareButtonEnable(false);
            mCollectionView.setSendButtonEnable(false);
        }
    }

    @Override
    public void onMultiSelectedItems(int startPosition, int endPosition, int startColum, int endColumn, int numColumns) {

        Log.e(TAG, "onMultiSelectedItems() : " +
                startPosition + " , " + endPosition + " , " +
                startColum + " , " + endColumn + " , " + numColumns
                );

        if(!mCollectionListViewAdapter.getMultiSelectmode()) {
            mCollectionListViewAdapter.setMultiSelectMode(true);

            onMultiSelectModeChanged(true);
        }

        GridView gridView = mCollectionView.getCollectionListView();

        outerloop:
        for(int position = startPosition; position <= endPosition; position++) {
            // Stops at the first position beyond the real items, so a drag into the empty tail of
            // the grid is ignored.
            if((position >= mCollectionListViewAdapter.getCountWithoutDummy())) {
                break outerloop;
            }

            int colum = position%numColumns;
            if(startColum <= colum && colum <= endColumn) {
                Log.e(TAG, "onMultiSelectedItems() : " + position + " , " +
                        startColum + " , " + colum + " , " + endColumn);

                // Visible items go through onItemClick, which in multi-select toggles and animates
                // the icon and refreshes the buttons. Off-screen items only flip their adapter
                // state.
                FrameLayout container= (FrameLayout) gridView.getChildAt(position - gridView.getFirstVisiblePosition());
                if(container != null) {
                    ImageView outlineImageView = (ImageView) container.findViewById(R.id.collection_list_item_border);
                    onItemClick(outlineImageView);

                } else {
                   if(mCollectionListViewAdapter.isSelectedItem(position)) {
                       mCollectionListViewAdapter.setSelectedItem(position, false);
                   } else {
                       mCollectionListViewAdapter.setSelectedItem(position, true);
                   }
                }
            }
        }
    }

    /*
     * CollectionItemSelectListener
     */

    @Override
    public void onItemClick(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The holder's position is the adapter position, so files and samples share one index
        // space here.
        if(mCollectionListViewAdapter.getMultiSelectmode()) {
            updateSelectitem(holder.mPosition, view);
        } else {
            onItemSelected(holder.mPosition, holder.mThumbnailPath);
        }
    }

    @Override
    public boolean onItemLongClick(View view) {

        // Long press starts multi-select and toggles the pressed item, except while a GIF is
        // playing. It always returns true to consume the press.
        if(!(mCollectionView.getViewType() == VIEW_TYPE_PLAY_GIF ||
             mCollectionView.getViewType() == VIEW_TYPE_PLAY_GIF_DIRECT ||
             mCollectionView.getViewType() == VIEW_TYPE_PLAY_GIF_SAMPLE)) {
            ViewHolder holder = (ViewHolder) view.getTag();

            if(!mCollectionListViewAdapter.getMultiSelectmode()) {
                mCollectionListViewAdapter.setMultiSelectMode(true);
                onMultiSelectModeChanged(true);
            }

            updateSelectitem(holder.mPosition, view);
        }

        return true;
    }

    @Override
    public void onSampleClick(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();

        if(mCollectionListViewAdapter.getMultiSelectmode()) {
            updateSelectitem(holder.mPosition, view);

            boolean isSelectedSample =  mCollectionListViewAdapter.isSelectedSample();

            // In launch mode 11, send is enabled only for a single non-sample selection whose MIME
            // type passes getSendButtonVisibilityFromMimetype. Elsewhere, share is enabled exactly
            // when no sample is selected.
            if(StateManager.getInstance().getLaunchMode() == 11) {

                if(!isSelectedSample && mCollectionListViewAdapter.getSelectedItemCount() == 1) {
                    mCollectionView.setSendButtonEnable(getSendButtonVisibilityFromMimetype());
                }

            } else {
                mCollectionView.setShareButtonEnable(isSelectedSample ? false : true);
            }

        } else {
            // Outside multi-select, tapping a sample opens it through the delayed sample flow.
            onSampleSelected(holder.mSample);
        }
    }

    @Override
    public void onActionAirView(View section, int mAction) {

        // Hover handling is off during multi-select. Exit hides the popup after a delay unless the
        // pointer is over the popup itself.
        if(!mCollectionListViewAdapter.getMultiSelectmode()) {
            if (mAction == MotionEvent.ACTION_HOVER_EXIT && !mAirViewPopup.isHovering()) {
                mAirViewPopup.hidePopupDelayed();
            } else if (mAction == MotionEvent.ACTION_HOVER_ENTER) {
                mHoverStartTime = System.currentTimeMillis();
            } else if (mAction == MotionEvent.ACTION_HOVER_MOVE) {

                // The popup opens on a hover move more than 300 ms after the last enter, and only
                // if it is not already shown. For example, moves at 250 ms do nothing and a move
                // at 320 ms shows it.
                long diff = System.currentTimeMillis() - mHoverStartTime;
                if (300 < diff && !mAirViewPopup.isShown()) {

                    // The popup type is 1 in launch mode 11 and 2 otherwise. It is not shown while
                    // a GIF is playing or an image is loading.
                    int type = 2;
                    if(StateManager.getInstance().getLaunchMode() == 11) {
                        type = 1;
                    }

                    ViewHolder holder = (ViewHolder) section.getTag();

                    if(!(mCollectionView.getViewType() == VIEW_TYPE_PLAY_GIF) &&
                            !mCollectionView.isImageLoading()) {

                        mAirViewPopup.showPopup(section, holder.mThumbnailPath, type);
                    }
                }
            }
        }
    }

    private void createAirViewPopup() {
        mAirViewPopup = new AirViewPopup(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mAirViewPopup.setLayoutParams(layoutParams);
        mAirViewPopup.initView();
        mAirViewPopup.setAirViewPopupEventListener(this);

        mCollectionView.addView(mAirViewPopup);
    }

    /**
     * Sets the loading flag, tells the host about the sample after 500 ms, and clears the flag
     * 1000 ms after that. The null check guards the inner runnable if the view is gone by then.
     */
    private void onSampleSelected(final Sample sample) {
        if(!mCollectionView.isImageLoading()) {
            mCollectionView.startImageLoading(true);

            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mCollectionListener.onSampleSelected(sample);

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mCollectionView != null) {
                                mCollectionView.startImageLoading(false);
                            }
                        }
                    }, 1000);
                }
            }, 500);
        }
    }

    @Override
    public void onMultiSelectModeChanged(boolean isMultiSelectMode) {
        Log.d(TAG, "onMultiSelectModeChanged() : " + isMultiSelectMode);
        // Adapter and view are switched together so the grid's check icons and the toolbar agree
        // on the mode.
        mCollectionListViewAdapter.setMultiSelectMode(isMultiSelectMode);
        mCollectionView.setMultiSelectionMode(isMultiSelectMode);
    }

    public void applyTheme(Theme theme) {
        Log.i(TAG, "applyTheme()");

        mCollectionView.setBackground(theme.getBackgroundImage());
        mCollectionView.setTitleTextColor(theme.getMenuTextColor());
    }

    /**
     * The view passed in is an item's border image. Its parent FrameLayout holds the check icon as
     * its last child, which is swapped and animated to match the new adapter state.
     */
    public void updateSelectitem(int position, View view) {

        if(mCollectionListViewAdapter.getMultiSelectmode()) {
            FrameLayout fl = (FrameLayout) view.getParent();
            ImageView iv = (ImageView)fl.getChildAt(fl.getChildCount() - 1);

            if(mCollectionListViewAdapter.isSelectedItem(position)) {
                mCollectionListViewAdapter.setSelectedItem(position, false);
                iv.setImageResource(R.drawable.collection_list_check_off);
            } else {
                mCollectionListViewAdapter.setSelectedItem(position, true);
                iv.setImageResource(R.drawable.collection_list_check_on);
            }

            ((AnimationDrawable) iv.getDrawable()).start();

            mCollectionView.setMultiSelectedItemCount(mCollectionListViewAdapter.getSelectedItemCount());

            // In launch mode 11 share is always off. Send is on only for exactly one selected
            // non-sample item that passes the MIME check.
            if(StateManager.getInstance().getLaunchMode() == 11) {
                mCollectionView.setShareButtonEnable(false);

                if(!mCollectionListViewAdapter.isSelectedSample() && mCollectionListViewAdapter.getSelectedItemCount() == 1) {
                    mCollectionView.setSendButtonEnable(getSendButtonVisibilityFromMimetype());
                } else {
                    mCollectionView.setSendButtonEnable(false);
                }

            } else {
                if(mCollectionListViewAdapter.isSelectedSample()) {
                    mCollectionView.setShareButtonEnable(false);
                }
            }

            // Recomputed after every toggle, so selecting each item one by one also makes the next
            // select-all press clear the selection.
            if(mCollectionListViewAdapter.getSelectedItemCount() == mCollectionListViewAdapter.getCountWithoutDummy()) {
                mSelectAll = true;
            } else {
                mSelectAll = false;
            }
        }
    }

    /**
     * Reads the MIME type of the only selected item. An unknown type gives false. When exactly one
     * type is supported the file must match it, for example image/png against a list holding only
     * image/gif gives false. Any other list size accepts every known type.
     */
    private boolean getSendButtonVisibilityFromMimetype() {

        boolean isVisible = false;

        String sharedFileMimetype = FileUtils.getMimeTypeFromFIlePath(mCollectionListViewAdapter.getOnlySelectedItemPath());

        if(sharedFileMimetype != null) {
            if(mSupportedMimeType.size() == 1 && !sharedFileMimetype.equals(mSupportedMimeType.get(0))) {
                isVisible = false;
            } else {
                isVisible = true;
            }
        } else {
            isVisible = false;
        }

        return isVisible;
    }

	/*
     * AirViewPopupEventListener
     */

    @Override
    public void onClickShare(View view) {
        Log.i(TAG, "onClickShare()");

        String filePath = null;

        // Shares only the item under the popup. A missing holder or path does nothing.
        ViewHolder holder = (ViewHolder) view.getTag();
        if(holder != null) {
            filePath = holder.mThumbnailPath;

            if(filePath != null) {
                Action action = new ShareGifAction(mContext);
                action.setGifFilePath(filePath);
                action.doNextAction();
            }
        }
    }

    @Override
    public void onClickDelete(View view) {
        Log.i(TAG, "onClickDelete()");

        ViewHolder holder = (ViewHolder) view.getTag();
        // The position is captured now so the confirm callback deletes the item the popup was
        // shown for.
        final int position = holder.mPosition;
        String contentsString = mContext.getResources().getString(R.string.delete_item);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(null)
               .setMessage(contentsString)
               .setNegativeButton(R.string.cancel, null)
               .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {

                   @Override
                   public void onClick(DialogInterface dialog, int which) {

                       List<Sample> exportedList = mCollectionListViewAdapter.getSampleList();

                       String path = null;
                       // Positions inside the file range delete that file. Later positions map to
                       // a sample, whose exported file is deleted. If no exported file is found,
                       // the sample is passed to setExported instead.
                       if(position < mFileList.length) {
                           path = mFileList[position].getAbsolutePath();
                           mFileList[position].delete();

                       } else {

                           Sample sample = exportedList.get(position - mFileList.length);

                           File file = FileUtils.loadExportedSampleFile(sample.getName());
                           if(file != null) {
                               path = file.getAbsolutePath();

                               file.delete();
                           } else {
                               mSampleManager.setExported(sample);
                           }
                       }

                       if(path != null) {
                           // The path is scanned after deletion so the media store picks up the
                           // change. When no file was found, path stays null and no scan happens.
                           MediaScannerConnection.scanFile(mContext, new String[] {path}, null, null);
                       }

                       // Reloads files and samples so the grid and the position mapping reflect
                       // the deletion.
                       showCollection();

                   }
               });

        mDeleteWarningDialog = alertDialog.create();
        mDeleteWarningDialog.getWindow().setType(2012);
        mDeleteWarningDialog.show();
    }

    @Override
    public void onClickImage(View view) {
        Log.i(TAG, "onClickImage()");
        ViewHolder holder = (ViewHolder) view.getTag();
        // A path that FileUtils reports as a non-exported sample goes through the sample flow;
        // everything else opens as a normal item at its position.
        if(FileUtils.isNonExportedSample(holder.mThumbnailPath)) {
            onSampleSelected(holder.mSample);
        } else {
            onItemSelected(holder.mPosition, holder.mThumbnailPath);
        }
    }

    public boolean onBackPressed() {
        // Selection is cleared before the view decides whether it handled back, so leaving always
        // drops the selection.
        clearAllSelectedItem();
        return mCollectionView.onBackPressed();
    }

    public void clearAllSelectedItem() {
        GridView gridView = mCollectionView.getCollectionListView();

        // Every real position is deselected in the adapter. Only visible rows have a child view
        // whose icon can be reset, using the same position to child-index mapping as select-all.
        for(int position = 0; position < mCollectionListViewAdapter.getCountWithoutDummy(); position++) {

            FrameLayout container = (FrameLayout) gridView.getChildAt(position - gridView.getFirstVisiblePosition());

            if(container != null) {
                ImageView outlineImageView = (ImageView) container.findViewById(R.id.collection_list_item_border);
                FrameLayout fl = (FrameLayout)outlineImageView.getParent();
                ImageView iv = (ImageView) fl.getChildAt(fl.getChildCount() - 1);

                iv.setImageResource(R.drawable.collection_list_check_on);

            }
            mCollectionListViewAdapter.setSelectedItem(position, false);
        }

        mCollectionView.setMultiSelectedItemCount(mCollectionListViewAdapter.getSelectedItemCount());
        mSelectAll = false;
    }

    /**
     * After 200 ms the list is reloaded, then fileName is looked up first as an absolute file path
     * and then as a sample's preview image.
     */
    public void selectedEdge(final String fileName) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                showCollection();

                int position = -1;
                String filePath = null;

                outerloop:
                for(int i = 0, len = mFileList.length ; i < len; i++) {
                    File file = mFileList[i];
                    String path = file.getAbsolutePath();

                    if(path.equals(fileName)) {
                        position = i;
                        filePath = path;

                        break outerloop;
                    }
                }

                if(position == -1) {
                    List<Sample> list = mCollectionListViewAdapter.getSampleList();

                    outerloop:
                    for(int i = 0, len = list.size(); i < len; i ++) {
                        Sample sample = list.get(i);

                        // A matched sample with no exported file goes through the sample flow.
                        // Otherwise its position is offset past the files, for example 4 files and
                        // sample index 1 give position 5.
                        if(sample.getPreviewImageFile().equals(fileName)) {
                            File file = FileUtils.loadExportedSampleFile(sample.getName());
                            if(file == null) {
                                 onSampleSelected(sample);
                            } else {
                                String path = file.getPath();
                                filePath = path;
                                position = i + mFileList.length;
                            }
                            break outerloop;
                        }
                    }
                }

                // The item opens only when a file or exported sample matched. An unmatched name
                // leaves the freshly shown collection as it is.
                if(position != -1) {
                    onItemSelected(position, filePath);
                }
            }
        }, 200);
    }

}
