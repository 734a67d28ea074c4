/*
 * Holds one of four int render states for background rendering and logs each change by name.
 * setState accepts any int, with no check of the current state or of which transition is being
 * made.
 */
package com.samsung.android.service.beltevan.effect;

import com.samsung.android.service.beltevan.utils.Log;

class BackgroundRenderStateManager {

    private static final String TAG = BackgroundRenderStateManager.class.getSimpleName();

    static final int BACKGROUND_RENDER_STATE_NONE = 0;
    static final int BACKGROUND_RENDER_STATE_PREPARING = 1;
    static final int BACKGROUND_RENDER_STATE_RENDERING = 2;
    static final int BACKGROUND_RENDER_STATE_INTERRUPTED = 3;

    private int mState = BACKGROUND_RENDER_STATE_NONE;

    void setState(int state) {
        Log.d(TAG, "setState = " + getStateString(state));

        mState = state;
    }

    int getState() {
        return mState;
    }

    /**
     * Turns a state constant into its name for logging; an int outside the four constants yields
     * an empty string.
     */
    private String getStateString(int state) {
        String retState = "";

        switch (state) {
            case BACKGROUND_RENDER_STATE_NONE:
                retState = "BACKGROUND_RENDER_STATE_NONE";
                break;

            case BACKGROUND_RENDER_STATE_PREPARING:
                retState = "BACKGROUND_RENDER_STATE_PREPARING";
                break;

            case BACKGROUND_RENDER_STATE_RENDERING:
                retState = "BACKGROUND_RENDER_STATE_RENDERING";
                break;

            case BACKGROUND_RENDER_STATE_INTERRUPTED:
                retState = "BACKGROUND_RENDER_STATE_INTERRUPTED";
                break;
        }

        return retState;
    }

}
