/*
 * Drives the action menu: it binds an ActionMenuView, chooses which buttons it shows, fades it in
 * and out, and turns the view's raw clicks into ActionMenuSelectListener calls. Two layouts exist.
 * The drawing-pad layout shows done and quality. The collection layout depends on the launch mode
 * from StateManager, the collection file's MIME type and the MIME types the top-most task accepts.
 * Before any show, click or collection call, setActionMenuView and setActionMenuSelectListener
 * must have run, because those paths dereference both without null checks. Showing is deferred
 * through a Handler message, and hiding cancels that message.
 */
package com.samsung.android.service.beltevan.ActionMenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.samsung.android.service.beltevan.StateManager;
import com.samsung.android.service.beltevan.utils.FileUtils;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.SAUtils;
import com.samsung.android.view.animation.SineInOut33;

import java.util.List;

public class ActionMenuController implements ActionMenuItemClickListener {

    private static final String TAG = ActionMenuController.class.getSimpleName();

    private Context mContext;
    /**
     * Icon, label and package name cached by getSendToAppInfo; a failed lookup leaves the values
     * from the previous successful one in place.
     */
    private Drawable mTopMostTaskIcon;
    private String mTopMostTaskName;
    private String mTopMostPackageName;
    /**
     * Read only in the dedicated branch of the collection layout, to decide whether the
     * send-to-app icon appears.
     */
    private List<String> mTopMostTaskSupportedMimeTypes;
    private ActionMenuView mActionMenuView;
    private ActionMenuSelectListener mActionMenuSelectListener;
    /**
     * Decides which listener callbacks clicks reach; it is set only through setCollectionMode,
     * which also re-lays out the menu.
     */
    private boolean mCollectionMode;
    private String mCollectionFileName;
    private static final int ACTION_MENU_SHOW_ANIMATION = 1;

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the controller. The show message fades the view from its current alpha to 1 over 200 ms and
     * makes it visible as the fade starts.
     */
    private Handler mAnimationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActionMenuView != null) {
                mActionMenuView.animate().alpha(1.0f).
                        setStartDelay(0).setDuration(200L).
                        setInterpolator(new SineInOut33()).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mActionMenuView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    };

    public ActionMenuController(Context context) {
        Log.i(TAG, "ActionMenuController()");
        mContext = context;
    }

    /**
     * Binds the child buttons before registering this controller for their clicks, so the view's
     * button fields exist by the time clicks can arrive.
     */
    public void setActionMenuView(ActionMenuView actionMenuView) {
        Log.i(TAG, "setActionMenuView()");
        mActionMenuView = actionMenuView;
        mActionMenuView.initActionMenuView();
        mActionMenuView.setActionMenuItemClickListener(this);
    }

    /**
     * A null or unknown package hides the whole menu with GONE, not just the icon; a resolved one
     * sets the icon and label and shows the view.
     */
    public void setShareWithPackageInfo(String packageName) {
        if (getSendToAppInfo(packageName)) {
            mActionMenuView.setSendToAppInfo(mTopMostTaskIcon, mTopMostTaskName);
            mActionMenuView.setVisibility(View.VISIBLE);
        } else {
            mActionMenuView.setVisibility(View.GONE);
        }
    }

    public void setInputConnectedPackageName(String inputConnectedPackageName) {
    }

    public void setActionMenuSelectListener(ActionMenuSelectListener listener) {
        Log.i(TAG, "setActionMenuSelectListener()");
        mActionMenuSelectListener = listener;
    }

    /**
     * Returns true only when PackageManager resolves the package, caching its icon, label and name
     * on the way. A null name logs an error and NameNotFoundException yields false; both leave the
     * cached fields untouched.
     */
    private boolean getSendToAppInfo(String packageName) {
        Log.i(TAG, "getSendToAppInfo()");

        boolean result = false;
        if (packageName == null) {
            Log.e(TAG, "SendToApp package name is NULL");
        } else {
            PackageManager pm = mContext.getApplicationContext().getPackageManager();
            try {
                ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
                mTopMostTaskIcon = pm.getApplicationIcon(packageName);
                mTopMostTaskName = pm.getApplicationLabel(ai).toString();
                mTopMostPackageName = packageName;
                result = true;
            } catch (PackageManager.NameNotFoundException e) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Reached from the done button, the send button and the share-with icon alike. In collection
     * mode the cached package, possibly null, is passed along with the file name, and the event
     * log records whether it was null. Otherwise launch mode 11, which the collection layout logs
     * as direct commit, sends to the cached package, and every other mode saves.
     */
    @Override
    public void onClickDone() {
        if (mCollectionMode) {
            mActionMenuSelectListener.onSendToSelectInCollectionMode(mTopMostPackageName, mCollectionFileName);
            if (mTopMostPackageName == null) {
                SAUtils.sendEventLog("1902", null, null);
            } else {
                SAUtils.sendEventLog("1904", mTopMostPackageName, null);
            }
        } else {
            if (StateManager.getInstance().getLaunchMode() == 11) {
                SAUtils.sendEventLog("1711", "a", null);
                mActionMenuSelectListener.onSendToSelect(mTopMostPackageName);
            } else {
                SAUtils.sendEventLog("1711", "b", null);
                mActionMenuSelectListener.onSaveSelect();
            }
        }
    }

    @Override
    public void onClickShare() {
        SAUtils.sendEventLog("1903", null, null);
        if (mCollectionMode) {
            mActionMenuSelectListener.onShareInCollectionMode(mCollectionFileName);
        } else {
            mActionMenuSelectListener.onShareSelect();
        }
    }

    /**
     * Ignored in collection mode, where ActionMenuSelectListener offers no save variant.
     */
    @Override
    public void onClickSave() {
        if (!mCollectionMode) {
            mActionMenuSelectListener.onSaveSelect();
        }
    }

    /**
     * The event is logged even in collection mode, where the selection itself is dropped.
     */
    @Override
    public void onClickQuality(int x, int y) {
        SAUtils.sendEventLog("1710", null, null);

        if (!mCollectionMode) {
            mActionMenuSelectListener.onQualitySelect(x, y);
        }
    }

    @Override
    public void onFormatLayoutChanged(int x, int y) {
        if (!mCollectionMode) {
            mActionMenuSelectListener.onFormatLayoutChanged(x, y);
        }
    }

    /**
     * Removes a pending show message first, so a show posted within the last 300 ms cannot fade
     * the menu back in. The view turns INVISIBLE at once, and again when the fade to alpha 0 ends.
     */
    public void hideActionMenu() {
        if (mActionMenuView != null) {
            mAnimationHandler.removeMessages(ACTION_MENU_SHOW_ANIMATION);
            mActionMenuView.animate().alpha(0.0f).setStartDelay(0).setDuration(200L).
                    setInterpolator(new SineInOut33()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mActionMenuView.setVisibility(View.INVISIBLE);
                    mActionMenuView.invalidate();
                }
            });
            mActionMenuView.setVisibility(View.INVISIBLE);
            mActionMenuView.invalidate();
        }
    }

    /**
     * The drawing-pad buttons are set at once, but the fade-in is posted for 300 ms later, so
     * until then the view keeps its current alpha and visibility.
     */
    public void showActionMenu() {
        Log.d(TAG, "showActionMenu()");
        showActionMenusForDrawingPad();
        mAnimationHandler.sendEmptyMessageDelayed(ACTION_MENU_SHOW_ANIMATION, 300L);
    }

    private void showActionMenusForCollection() {
        Log.i(TAG, "showActionMenusForCollection()");

        // Launch mode 11 hides share, save, done and quality, leaving at most the send button.
        if (StateManager.getInstance().getLaunchMode() == 11) {
            Log.i(TAG, "LAUNCH_MODE_DIRECT_COMMIT Mode");
            List<String> supportedMimeList = StateManager.getInstance().getSupportedMimeType();

            mActionMenuView.setShareButtonVisibility(View.GONE);
            mActionMenuView.setSaveButtonVisibility(View.GONE);
            mActionMenuView.setDoneButtonVisibility(View.GONE);

            // With no supported list or no MIME type for the file, the send button keeps whatever
            // visibility it had before.
            if (supportedMimeList != null) {
                String collectionFileMimeType = FileUtils.getMimeTypeFromFIlePath(mCollectionFileName);
                if (collectionFileMimeType != null) {
                    // Send is hidden only when exactly one type is accepted and it differs. For
                    // example, [image/png] against image/jpeg gives GONE, while [image/png,
                    // image/jpeg] gives VISIBLE for any file type.
                    if (supportedMimeList.size() == 1 && collectionFileMimeType.equals(supportedMimeList.get(0)) == false) {
                        mActionMenuView.setSendButtonVisibility(View.GONE);
                    } else {
                        mActionMenuView.setSendButtonVisibility(View.VISIBLE);
                    }
                }
            }

        } else {
            Log.i(TAG, "LAUNCH_MODE_DEDICATED Mode");
            boolean supportedFile = false;

            mActionMenuView.setShareButtonVisibility(View.VISIBLE);
            mActionMenuView.setSaveButtonVisibility(View.GONE);
            mActionMenuView.setDoneButtonVisibility(View.GONE);
            mActionMenuView.setSendButtonVisibility(View.GONE);

            // With no top-most package, the send-to-app icon keeps its previous visibility.
            // Otherwise it appears only if some accepted type equals the file's type; a null file
            // type matches nothing.
            if (mTopMostPackageName != null) {
                String collectionFileMimeType = FileUtils.getMimeTypeFromFIlePath(mCollectionFileName);
                if (mTopMostTaskSupportedMimeTypes != null && mTopMostTaskSupportedMimeTypes.size() > 0) {
                    for (String supportedMimeType : mTopMostTaskSupportedMimeTypes) {
                        if (supportedMimeType.equals(collectionFileMimeType)) {
                            supportedFile = true;
                        }
                    }
                }

                if (supportedFile) {
                    mActionMenuView.setSendToAppButtonVisibility(View.VISIBLE);
                } else {
                    mActionMenuView.setSendToAppButtonVisibility(View.GONE);
                }
            }
        }
        mAnimationHandler.sendEmptyMessageDelayed(ACTION_MENU_SHOW_ANIMATION, 300L);
    }

    /**
     * Only done stays visible here, together with quality, which setDoneButtonVisibility ties to
     * it.
     */
    private void showActionMenusForDrawingPad() {
        Log.i(TAG, "showActionMenusForDrawingPad()");
        mActionMenuView.setShareButtonVisibility(View.GONE);
        mActionMenuView.setSaveButtonVisibility(View.GONE);
        mActionMenuView.setDoneButtonVisibility(View.VISIBLE);
        mActionMenuView.setSendToAppButtonVisibility(View.GONE);
        mActionMenuView.setSendButtonVisibility(View.GONE);
    }

    /**
     * Entering collection mode lays out the buttons from mCollectionFileName and the accepted MIME
     * types, so setCollectionFileName and setTopMostTaskSupportedMimeTypes should be called first.
     * Leaving it only hides the menu.
     */
    public void setCollectionMode(boolean collectionMode) {
        mCollectionMode = collectionMode;
        if (mCollectionMode) {
            showActionMenusForCollection();
        } else {
            hideActionMenu();
        }
    }

    public void setTopMostTaskSupportedMimeTypes(List<String> topMostTaskSupportedMimeTypes) {
        mTopMostTaskSupportedMimeTypes = topMostTaskSupportedMimeTypes;
    }

    public void setCollectionFileName(String collectionFileName) {
        mCollectionFileName = collectionFileName;
    }

    public String getCollectionFileName() {
        return mCollectionFileName;
    }

    public void applyThemeColor(int color) {

    }
}
