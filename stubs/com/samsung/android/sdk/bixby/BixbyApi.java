// Stand-in for the phone maker's voice-assistant SDK entry point, which this host lacks, keeping
// the interim-state listener it is given so that whoever stands in for the assistant can deliver a
// state to it. Nothing is sent: the screen logs, responses and spoken-reply requests go nowhere.
package com.samsung.android.sdk.bixby;

import com.samsung.android.sdk.bixby.data.NlgRequestInfo;
import com.samsung.android.sdk.bixby.data.ParamFilling;
import com.samsung.android.sdk.bixby.data.ScreenStateInfo;
import com.samsung.android.sdk.bixby.data.State;

public class BixbyApi {
    public enum ResponseResults { STATE_SUCCESS, STATE_FAILURE }

    public enum NlgParamMode { NONE }

    public interface InterimStateListener {
        void onRuleCanceled(String stateId);

        void onStateReceived(State state);

        ScreenStateInfo onScreenStatesRequested();

        boolean onParamFillingReceived(ParamFilling paramFilling);
    }

    private static BixbyApi sInstance;
    private InterimStateListener mInterimStateListener;

    private BixbyApi() {
    }

    public static synchronized BixbyApi getInstance() {
        if (sInstance == null) sInstance = new BixbyApi();
        return sInstance;
    }

    public void setInterimStateListener(InterimStateListener listener) {
        mInterimStateListener = listener;
    }

    public InterimStateListener getInterimStateListener() {
        return mInterimStateListener;
    }

    public void clearInterimStateListener() {
        mInterimStateListener = null;
    }

    public void logEnterState(String stateId) {
    }

    public void logExitState(String stateId) {
    }

    public void sendResponse(ResponseResults result) {
    }

    public void requestNlg(NlgRequestInfo requestInfo, NlgParamMode mode) {
    }
}
