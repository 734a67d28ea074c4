/*
 * Wraps BixbyApi for the live message screen. An instance gets a BixbyApi object only if
 * isSupportBixby passed at construction, and the methods that call mEm assume that. When a state
 * arrives through the inner InterimStateListener, its State, id and parameters are stored and the
 * caller's OnInterimStateListener is told. After that, getStateId, getParameters, getParamInt and
 * isLastState read the stored state. The add methods queue NLG parameters in two lists, and
 * requestNlg sends them with a state id and then clears both lists.
 */
package com.samsung.android.service.beltevan.bixby;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sdk.bixby.BixbyApi;
import com.samsung.android.sdk.bixby.data.NlgRequestInfo;
import com.samsung.android.sdk.bixby.data.ParamFilling;
import com.samsung.android.sdk.bixby.data.Parameter;
import com.samsung.android.sdk.bixby.data.ScreenStateInfo;
import com.samsung.android.sdk.bixby.data.State;
import com.samsung.android.service.beltevan.StateManager;
import com.samsung.android.service.beltevan.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class EmLiveMessageManager {
    private static final String TAG = EmLiveMessageManager.class.getSimpleName();
    /**
     * Aliases callers pass to sendResponse to report how a received state was handled.
     */
    public static final BixbyApi.ResponseResults EM_RESPONSE_RESULT_SUCCESS =
            BixbyApi.ResponseResults.STATE_SUCCESS;
    public static final BixbyApi.ResponseResults EM_RESPONSE_RESULT_FAILURE =
            BixbyApi.ResponseResults.STATE_FAILURE;
    public interface OnInterimStateListener {
        void onStateReceived();
    };

    /**
     * Stays null when Bixby was unsupported at construction.
     */
    private BixbyApi mEm;
    /**
     * Set by setEnterScreenId and cleared by setExitScreenId; it is what Bixby receives when it
     * asks for the current screen.
     */
    private String mScreenStates = null;
    private String mEmStateId;
    private State mEmState;

    private List<Parameter> mEmParams;
    private OnInterimStateListener mOnInterimStateListener = null;

    /**
     * Registered with BixbyApi by setOnInterimStateListener; it stores each received state and
     * then notifies the caller's listener.
     */
    private BixbyApi.InterimStateListener mInterimStateListener = new BixbyApi.InterimStateListener () {
        @Override
        public void onRuleCanceled(String stateId) {
            Log.d(TAG, "onRuleCanceled");
        }
        @Override
        public void onStateReceived(State state) {
            // Each new state replaces the previous one, so the getters always see the latest
            // state.
            mEmState = state;
            mEmStateId = mEmState.getStateId();
            mEmParams = state.getParameters();
            Log.d(TAG, "onStateReceived() mEmStateId=" + mEmStateId);
            if (mOnInterimStateListener != null) {
                mOnInterimStateListener.onStateReceived();
            }
        }
        @Override
        public ScreenStateInfo onScreenStatesRequested() {
            Log.d(TAG, "onScreenStatesRequested() mScreenStates=" + mScreenStates);
            // With no screen entered, Bixby is told the screen is "LiveMessage".
            return (mScreenStates == null) ? new ScreenStateInfo("LiveMessage")
                                           : new ScreenStateInfo(mScreenStates);
        }
        @Override
        public boolean onParamFillingReceived(ParamFilling paramFilling) {
            Log.d(TAG, "onParamFillingReceived");
            // Every parameter-filling event is reported as accepted without being stored.
            return true;
        }
    };

    public EmLiveMessageManager() {
        if (isSupportBixby()) {
            mEm = BixbyApi.getInstance();
        }
    }

    /**
     * Checked on each call, so the result changes with the launch mode. BelteVanActivity sets it
     * to 10 and later 0, and only 11 makes this return false, along with test mode or the floating
     * feature flag being off.
     */
    public static boolean isSupportBixby(){
        if (!Log.isTestModeEnabled()
                && SemFloatingFeature.getInstance().getBoolean(
                        "SEC_FLOATING_FEATURE_COMMON_SUPPORT_BIXBY")
                && StateManager.getInstance().getLaunchMode() != 11 ) {
            return true;
        } else{
            return false;
        }
    }

    public void setEnterScreenId(String screenId) {
        if (screenId != null) {
            Log.d(TAG, "setEnterScreenId() : " + screenId);
            mScreenStates = screenId;
            // A null screen id is ignored entirely, leaving the previous screen state in place.
            mEm.logEnterState(screenId);
        }
    }

    public void setExitScreenId(String screenId) {
        if (screenId != null) {
            // A null id skips the exit log but still clears the stored screen state.
            mEm.logExitState(screenId);
        }
        Log.d(TAG, "setExitScreenId() : " + screenId);
        mScreenStates = null;
    }

    /**
     * Set OnInterimStateListener.
     *
     * @param interimListener
     *            new OnInterimStateListener
     */
    public void setOnInterimStateListener(OnInterimStateListener interimListener) {
        // When unsupported, neither the stored listener nor the BixbyApi registration changes.
        if (isSupportBixby() == false) {
            Log.d(TAG, "setOnInterimStateListener : fail");
        } else if (interimListener != null) {
            mOnInterimStateListener = interimListener;
            mEm.setInterimStateListener(mInterimStateListener);
        } else {
            mOnInterimStateListener = null;
            // Passing null both forgets the caller's listener and unregisters the inner listener
            // from BixbyApi.
            mEm.clearInterimStateListener();
        }
    }

    /**
     * Get State ID String.
     *
     * @return mEmStateId
     *            State ID String
     */
    public String getStateId() {
        return mEmStateId;
    }

    /**
     * Get Parameter Size.
     *
     * @return Parameter Size mEmParams
     */
    public int getParameterSize() {
        // Valid only after a state has arrived, since mEmParams is set in onStateReceived.
        return mEmParams.size();
    }

    /**
     * Parses the first parameter's slot value as an integer.
     */
    public int getParamInt() throws NumberFormatException {
        Log.d(TAG, "getParamInt() : " + getParameters());
        // Parses the first slot value, so "3" gives 3; a null slot or non-numeric text makes
        // Integer.parseInt throw NumberFormatException.
        return Integer.parseInt(getParameters());
    }

    public String getParameters() {
        String slotVlaue = null;
        // Only the first parameter is read; any further parameters are ignored here.
        if (mEmParams != null && mEmParams.get(0) != null) {
            Log.d(TAG, "getPrameters() : " + mEmParams.get(0).getSlotValue());
            slotVlaue = mEmParams.get(0).getSlotValue();
        }
        return slotVlaue;
    }

    public boolean isLastState() {
        // Valid only after a state has arrived, since mEmState is set in onStateReceived.
        return mEmState.isLastState();
    }

    public void sendResponse(BixbyApi.ResponseResults code) {
        mEm.sendResponse(code);
    }

    private static class NlgParam {
        private String mName = null;
        private String mAttrName = null;
        private String mAttrValue = null;

        public NlgParam(String name, String attrName, String attrValue) {
            mName = name;
            mAttrName = attrName;
            mAttrValue = attrValue;
        }

        public NlgParam(String name, String attrValue) {
            mName = name;
            mAttrValue = attrValue;
        }

        public String getName() {
            return mName;
        }

        public String getAttrName() {
            return mAttrName;
        }

        public String getAttrValue() {
            return mAttrValue;
        }

    }

    /**
     * Created lazily by the add methods and reset to null after each sent request, so null means
     * nothing is queued.
     */
    List<NlgParam> mScreenParamList = null;
    List<NlgParam> mResultParamList = null;

    public void addNlgResultParam(String name, String attrValue) {
        if (mResultParamList == null) {
            mResultParamList = new ArrayList<>();
        }
        // The two-argument constructor leaves the attribute name null, since result parameters are
        // sent with a name and value only.
        NlgParam nlgParam = new NlgParam(name, attrValue);
        mResultParamList.add(nlgParam);
    }
    public void addNlgScreenParam(String name, String attrName, String attrValue) {
        if (mScreenParamList == null) {
            mScreenParamList = new ArrayList<>();
        }
        NlgParam nlgParam = new NlgParam(name, attrName, attrValue);
        mScreenParamList.add(nlgParam);
    }
    public void requestNlg(String stateId, String name, String attrName, String attrValue) {
        Log.d(TAG, "requestNlg() stateId=" + stateId + ", name=" + name
                        + ", attrName=" + attrName + ", attrValue=" + attrValue);
        // Adds this screen parameter to any already queued, then sends everything in one request.
        this.addNlgScreenParam(name, attrName, attrValue);
        this.requestNlg(stateId);
    }
    public void requestNlg(String stateId) {
        // With a null or empty state id nothing is sent, and queued parameters stay for the next
        // request.
        if (stateId == null || stateId.isEmpty()) {
            Log.w(TAG, "requestNlg() stateId is null!!");
            return;
        }
        NlgRequestInfo requestInfo = new NlgRequestInfo(stateId);
        if (mScreenParamList != null) {
            for (NlgParam nlgParam : mScreenParamList) {
                requestInfo.addScreenParam(nlgParam.getName(), nlgParam.getAttrName(),
                                nlgParam.getAttrValue());
            }
        }
        if (mResultParamList != null) {
            for (NlgParam nlgParam : mResultParamList) {
                requestInfo.addResultParam(nlgParam.getName(), nlgParam.getAttrValue());
            }
        }

        // Screen parameters go in before result parameters, each in the order they were added.
        mEm.requestNlg(requestInfo, BixbyApi.NlgParamMode.NONE);

        // Clearing after the send means each queued parameter goes out in one request only.
        mScreenParamList = null;
        mResultParamList = null;
    }
}
