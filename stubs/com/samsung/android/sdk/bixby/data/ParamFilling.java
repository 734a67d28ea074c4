// Stand-in for the voice-assistant SDK's parameter-filling request, which this host lacks. The app
// only receives it (and never reads it).
package com.samsung.android.sdk.bixby.data;

public class ParamFilling {
}
