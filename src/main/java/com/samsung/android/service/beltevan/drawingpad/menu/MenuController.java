/*
 * Runs the drawing-pad menu view. It fades the menu in and out, toggles the keyboard and
 * collection icons, and passes the listener, enabled state and theme color on to the view. Every
 * public method except the constructor uses mMenuView, so setMenuView must come first. Show
 * requests are sent as handler messages, which lets hideMenu remove a pending delayed show before
 * it fades the menu out. The collection thumbnail is the first file from
 * FileUtils.loadImageFileList, or a bundled asset path when there is none.
 */
package com.samsung.android.service.beltevan.drawingpad.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.samsung.android.service.beltevan.StateManager;
import com.samsung.android.service.beltevan.utils.FileUtils;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.view.animation.SineInOut33;

import java.io.File;

public class MenuController {

    private final static String TAG = MenuController.class.getSimpleName();

    /**
     * There is only one message code, so removeMessages in hideMenu clears both immediate and
     * delayed show requests.
     */
    private static final int MENU_SHOW_ANIMATION = 1;

    private Context mContext;
    private MenuView mMenuView;

    public MenuController(Context context) {
        Log.i(TAG, "MenuController()");
        mContext = context;
    }

    public void setMenuView(MenuView menuView) {
        Log.i(TAG, "setMenuView()");
        mMenuView = menuView;
        // The view starts INVISIBLE and becomes VISIBLE only when a show fade starts or
        // showMenuWithoutAnimation runs.
        mMenuView.setVisibility(View.INVISIBLE);
        // Icon fields are found here, and the show/hide icon calls that follow only act once those
        // fields are set.
        mMenuView.initMenuView();
        // A launch mode of 10 hides the keyboard icon; any other mode shows it.
        if (StateManager.getInstance().getLaunchMode() == 10) {
            mMenuView.hideKeyboardIcon();
        } else {
            mMenuView.showKeyboardIcon();
        }
        updateCollectionImage();
        mMenuView.showCollectionIcon();
    }

    /**
     * Any message fades alpha to 1 over 200 ms and sets VISIBLE when the fade starts; msg.what is
     * not checked.
     */
    private Handler mAnimationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mMenuView.animate().alpha(1f).setStartDelay(0).setDuration(200).setInterpolator(
                    new SineInOut33()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mMenuView.setVisibility(View.VISIBLE);
                }
            });
        }
    };

    public void showMenu() {
        mAnimationHandler.sendEmptyMessage(MENU_SHOW_ANIMATION);
    }

    public void showMenuWithDelay() {
        // The fade starts 300 ms later, unless hideMenu removes the message first.
        mAnimationHandler.sendEmptyMessageDelayed(MENU_SHOW_ANIMATION, 300);
    }

    public void showMenuWithoutAnimation() {
        // The running fade is cancelled before alpha and visibility are set, so the menu ends up
        // opaque and visible.
        mMenuView.animate().cancel();
        mMenuView.setAlpha(1f);
        mMenuView.setVisibility(View.VISIBLE);
    }

    public void hideMenu() {
        Log.i(TAG, "hideMenu()");

        // Without this, a show queued by showMenuWithDelay could fade the menu back in after it
        // was hidden.
        mAnimationHandler.removeMessages(MENU_SHOW_ANIMATION);
        mMenuView.animate().alpha(0f).setStartDelay(0).setDuration(200).setInterpolator(
                new SineInOut33()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE rather than GONE, so the menu keeps its layout space while hidden.
                mMenuView.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void setMenuSelectListener(MenuSelectListener listener) {
        Log.i(TAG, "setMenuSelectListener()");
        mMenuView.setMenuSelectListener(listener);
    }

    public void setCollectionMenuVisibility(boolean visibility) {
        Log.d(TAG, "setCollectionMenuVisibility() : " + visibility);
        if (visibility) {
            // The thumbnail is refreshed before showing, so it reflects the current image list.
            updateCollectionImage();
            mMenuView.showCollectionIcon();
        } else {
            mMenuView.hideCollectionIcon();
        }
    }

    public void setCollectionMenuVisibilityWithoutAnimation(boolean visibility) {
        Log.d(TAG, "setCollectionMenuVisibilityWithoutAnimation() : " + visibility);
        if (visibility) {
            updateCollectionImage();
            mMenuView.showCollectionIconWithoutAnimation();
        } else {
            mMenuView.hideCollectionIconWithoutAnimation();
        }
    }

    public void setKeyboardMenuVisibility(boolean visibility) {
        Log.d(TAG, "setKeyboardMenuVisibility() : " + visibility);
        if (visibility) {
            mMenuView.showKeyboardIcon();
        } else {
            mMenuView.hideKeyboardIcon();
        }
    }

    public void setMenuEnabled(boolean enabled) {
        mMenuView.setEnabled(enabled);
    }

    public void applyThemeColor(int color) {
        mMenuView.applyThemeColor(color);
    }

    /**
     * A null or empty list falls back to an asset path; MenuView spots that path by its
     * "android_asset" substring and loads a bundled drawable instead of a file.
     */
    private void updateCollectionImage() {
        File[] fileList = FileUtils.loadImageFileList();
        if (fileList != null && fileList.length > 0) {
            mMenuView.setCollectionImage(fileList[0].getPath());
        } else {
            mMenuView.setCollectionImage("file:///android_asset/heart_preview.jpg");
        }
    }
}
