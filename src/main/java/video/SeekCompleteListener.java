/*
 * Seek-complete callback that only logs the player's position after each seek and changes no
 * state.
 */
package video;

import android.media.MediaPlayer;

public final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

    @Override
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        com.bumptech.glide.CommonHelpers.logDebug("VideoTimeManager", "onSeekComplete = " + mediaPlayer.getCurrentPosition());

    }

}
