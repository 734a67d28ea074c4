// Stand-in for the voice-assistant SDK's spoken-reply request, which this host lacks: a state id
// plus the screen and result parameters the reply is built from.
package com.samsung.android.sdk.bixby.data;

import java.util.ArrayList;
import java.util.List;

public class NlgRequestInfo {
    private final String mStateId;
    private final List<String[]> mScreenParams = new ArrayList<>();
    private final List<String[]> mResultParams = new ArrayList<>();

    public NlgRequestInfo(String stateId) {
        mStateId = stateId;
    }

    public void addScreenParam(String name, String attributeName, String attributeValue) {
        mScreenParams.add(new String[]{name, attributeName, attributeValue});
    }

    public void addResultParam(String name, String value) {
        mResultParams.add(new String[]{name, value});
    }
}
