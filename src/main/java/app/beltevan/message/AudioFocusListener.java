/*
 * Tears down the live message controller when audio focus is lost: all three loss kinds, including
 * transient and duckable loss, call its onDestroy, while gains and any other focus change are only
 * logged.
 */
package app.beltevan.message;

import android.media.AudioManager;

import app.logging.Logger;

import com.bumptech.glide.CommonHelpers;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final LiveMessageController controller;

    public AudioFocusListener(LiveMessageController controller) {
        this.controller = controller;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            // Permanent and short losses are handled alike, so even a brief interruption destroys
            // the controller.
            case AudioManager.AUDIOFOCUS_LOSS:
                CommonHelpers.logInfo("LiveMessageController", "onAudioFocusChange: LOSS " + focusChange + " isRecording:");
                this.controller.onDestroy();
                break;
            default:
                Logger.logWithValue("onAudioFocusChange: other ", focusChange, "LiveMessageController");
                break;
        }
    }
}
