// Stand-in for the voice-assistant SDK's screen-state answer, which this host lacks: the id of the
// screen the app is showing.
package com.samsung.android.sdk.bixby.data;

public class ScreenStateInfo {
    private final String mStateId;

    public ScreenStateInfo(String stateId) {
        mStateId = stateId;
    }
}
