// Stand-in for the voice-assistant SDK's state parameter, which this host lacks: one slot value.
package com.samsung.android.sdk.bixby.data;

public class Parameter {
    private final String mSlotValue;

    public Parameter(String slotValue) {
        mSlotValue = slotValue;
    }

    public String getSlotValue() {
        return mSlotValue;
    }
}
