// Stand-in for the phone maker's touch-screen-panel state manager, which this host lacks. This host
// has no palm-recognition mode to switch, so the call does nothing.
package com.samsung.android.tsp;

import android.view.View;

public class SemTspStateManager {
    private SemTspStateManager() {
    }

    public static void setSensitivePalmRecognitionEnabled(View view, boolean enabled) {
    }
}
