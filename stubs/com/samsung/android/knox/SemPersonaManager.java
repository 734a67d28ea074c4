// Stand-in for the phone maker's work-profile / secure-folder ("persona") manager, which this host
// lacks. This host has no such containers: no kiosk or focused container (-1), no id is a
// container id, and there is no container info.
package com.samsung.android.knox;

import android.content.Context;
import android.os.Bundle;

public class SemPersonaManager {
    public int getKioskId() {
        return -1;
    }

    public int getFocusedKnoxId() {
        return -1;
    }

    public static boolean isSecureFolderId(int userId) {
        return false;
    }

    public static boolean isKnoxId(int userId) {
        return false;
    }

    public static Bundle getKnoxInfoForApp(Context context) {
        return null;
    }
}
