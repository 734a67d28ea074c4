package app.beltevan.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.collection.MultiTypeHolder;
import app.effect.EffectRenderer;

import com.bumptech.glide.CommonHelpers;

/**
 * Receives the host's thermal (SIOP) level broadcast while the composer is open. Registered and
 * unregistered in code; registered tells whether unregistering is needed.
 */
public final class SiopEventReceiver extends BroadcastReceiver {
    public boolean registered;
    public Context context;
    public MultiTypeHolder listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.samsung.intent.action.CHECK_SIOP_LEVEL".equals(intent.getAction())) {
            // -3 when the extra is missing.
            int level = intent.getIntExtra("siop_level_broadcast", -3);
            CommonHelpers.logDebug("SiopLevelEventReceiver", "SIOP Level = " + level);
            // The drawing slows down as the device heats up: 30 fps below level 0, 25 at 0, 20 above.
            if (listener != null) {
                EffectRenderer renderer = ((LiveMessageController) listener.payload).effectRenderer;
                if (renderer != null) {
                    renderer.setFps(level < 0 ? 30 : level == 0 ? 25 : 20);
                }
            }
        }
    }
}
