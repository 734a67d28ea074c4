package surface;

import android.content.Context;
import android.media.AudioManager;

import com.bumptech.glide.CommonHelpers;

/**
 * Holds the audio focus of a screen while it plays: resume requests it, pause and hide give it
 * back. Focus changes go to listener.
 */
public final class SurfaceManager {
    public final AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener listener;

    public SurfaceManager(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public final void resume() {
        CommonHelpers.logDebug("SurfaceManager", "requestAudioFocus()");
        this.audioManager.requestAudioFocus(this.listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public final void pause() {
        hide();
    }

    public final void hide() {
        CommonHelpers.logDebug("SurfaceManager", "abandonAudioFocus()");
        this.audioManager.abandonAudioFocus(this.listener);
    }
}
