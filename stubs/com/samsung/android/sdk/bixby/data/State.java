// Stand-in for the voice-assistant SDK's state (one step of a spoken command), which this host
// lacks: its id, its parameters and whether it is the last step.
package com.samsung.android.sdk.bixby.data;

import java.util.ArrayList;
import java.util.List;

public class State {
    private final String mStateId;
    private final List<Parameter> mParameters;
    private final boolean mLastState;

    public State(String stateId, List<Parameter> parameters, boolean lastState) {
        mStateId = stateId;
        mParameters = parameters != null ? parameters : new ArrayList<>();
        mLastState = lastState;
    }

    public String getStateId() {
        return mStateId;
    }

    public List<Parameter> getParameters() {
        return mParameters;
    }

    public boolean isLastState() {
        return mLastState;
    }
}
