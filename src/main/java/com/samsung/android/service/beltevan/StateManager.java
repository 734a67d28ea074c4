/*
 * Process-wide singleton holding shared mode values: a working state, a launch mode, supported
 * MIME types, whether the launch came from the soft input panel, and a package name to share with.
 * Fields are plain, with no synchronization. setState applies every change and only logs a move
 * between two different non-normal states. The launch mode starts as dedicated until it is set.
 */
package com.samsung.android.service.beltevan;

import com.samsung.android.service.beltevan.utils.Log;

import java.util.List;

public class StateManager {
    private static final String TAG = StateManager.class.getSimpleName();

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREVIEW_PLAYING = 1;
    public static final int STATE_EXPORTING = 2;
    public static final int STATE_SERVICE_PAUSED = 3;
    public static final int STATE_INTRO_INITIALIZING = 4;
    public static final int STATE_INTRO_PLAYING = 5;
    public static final int STATE_TERMINATING = 100;

    public static final int LAUNCH_MODE_NONE = 0;
    public static final int LAUNCH_MODE_DEDICATED = 10;
    public static final int LAUNCH_MODE_DIRECT_COMMIT = 11;

    private int mState = STATE_NORMAL;
    /**
     * Starts as dedicated. The input-method service switches it to direct-commit on start and to
     * none on stop.
     */
    private int mLaunchMode = LAUNCH_MODE_DEDICATED;
    /**
     * Created eagerly when the class loads. The private constructor keeps it the only instance.
     */
    private static StateManager mInstance = new StateManager();
    private List<String> mSupportedMimeType;
    private boolean mCalledFromSIP = false;
    private String mShareWithPackageName;

    private StateManager() {}

    public static StateManager getInstance() {
        return mInstance;
    }

    public void setState(int state) {
        Log.i(TAG, "State Changed : " + StateManager.getInstance().getStateString(mState)
                + " to " + StateManager.getInstance().getStateString(state));

        // A move between two different non-normal states, for example PREVIEW_PLAYING to
        // EXPORTING, is logged as an error but still applied. Moves to or from NORMAL, or to the
        // same state, are not flagged.
        if (mState != STATE_NORMAL && state != STATE_NORMAL && mState != state) {
            Log.e(TAG, "abnormal state changes!!, this state MUST be set in NORMAL state");
        }

        mState = state;
    }

    public int getState() {
        return mState;
    }

    /**
     * Used only for logging. Values outside the constants map to the empty string.
     */
    private String getStateString(int stateValue) {
        String retState = "";
        switch (stateValue){
            case STATE_NORMAL:
                retState = "STATE_NORMAL";
                break;
            case STATE_PREVIEW_PLAYING:
                retState = "STATE_PREVIEW_PLAYING";
                break;
            case STATE_EXPORTING:
                retState = "STATE_EXPORTING";
                break;
            case STATE_TERMINATING:
                retState = "STATE_TERMINATING";
                break;
            case STATE_SERVICE_PAUSED:
                retState = "STATE_SERVICE_PAUSED";
                break;
            case STATE_INTRO_INITIALIZING:
                retState = "STATE_INTRO_INITIALIZING";
                break;
            case STATE_INTRO_PLAYING:
                retState = "STATE_INTRO_PLAYING";
                break;
            default:
                break;
        }

        return retState;
    }

    public void setLaunchMode(int launchMode) {
        mLaunchMode = launchMode;
    }

    public int getLaunchMode() {
        return mLaunchMode;
    }

    public void setSupportedMimeType(List<String> supportedMimeType) {
        this.mSupportedMimeType = supportedMimeType;
    }

    /**
     * Returns the stored list as given, or null until it is set.
     */
    public List<String> getSupportedMimeType() {
        return mSupportedMimeType;
    }

    public void setCalledFromSIP(boolean calledFromSIP) {
        mCalledFromSIP = calledFromSIP;
    }

    public boolean isCalledFromSIP() {
        return mCalledFromSIP;
    }

    public void setShareWithPackageName(String packageName) {
        // new String copies the text. A null packageName throws NullPointerException.
        mShareWithPackageName = new String(packageName);
    }

    public String getShareWithPackageName() {
        return mShareWithPackageName;
    }
}
