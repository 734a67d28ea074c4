/*
 * Handles the share chooser's callback broadcast by logging which app the user picked and sending
 * that package as an analytics event.
 */
package com.samsung.android.service.beltevan;

import app.media.MediaUtils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.CommonHelpers;

public class ChooserReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("action_share_chosen_component".equals(intent.getAction())) {
            // A different action or a missing chosen component ends the broadcast without any
            // logging.
            ComponentName componentName = (ComponentName) intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);

            if (componentName != null) {
                CommonHelpers.logDebug("ChooserReceiver", "componentName = " + componentName);
                MediaUtils.sendEventLog("1713", componentName.getPackageName(), null);
            }
        }
    }
}
