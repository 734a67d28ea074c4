/*
 * Answers two device queries: whether the AR emoji feature is enabled in the floating feature set,
 * and whether the current kiosk or focused Knox user is a Secure Folder or Knox profile.
 */
package com.samsung.android.service.beltevan.utils;

import android.content.Context;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.knox.SemPersonaManager;

public class AREmojiUtils {

    public static boolean isSupportedAREmoji() {
        // Reads the boolean floating-feature flag.
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_CAMERA_SUPPORT_AVATAR");
    }

    public static boolean isSecureMode(Context context) {
        // A valid kiosk id (other than -1) takes precedence over the focused Knox id.
        SemPersonaManager personaManager = (SemPersonaManager) context.getSystemService("persona");
        int userId = personaManager.getKioskId();
        if (userId == -1) {
            userId = personaManager.getFocusedKnoxId();
        }

        boolean isSecureFolder = SemPersonaManager.isSecureFolderId(userId);
        boolean isKnox = SemPersonaManager.isKnoxId(userId);

        // True when the chosen user id counts as either a Secure Folder id or a Knox id.
        return isSecureFolder || isKnox;
    }
}
