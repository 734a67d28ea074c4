/*
 * Reacts to the media player finishing initialization for a VideoPlayer. It marks the player
 * prepared, turns looping off and rewinds to 0, then closes the file stream the player was opened
 * from; a close failure is only logged. If a draw was requested before the player was ready, it
 * clears that request and starts drawing. All state it reads and changes (prepared flag, stream,
 * pending draw, callback) belongs to the VideoPlayer and is reached through that class's static
 * accessors.
 */
package app.beltevan.preview;

import com.bumptech.glide.CommonHelpers;

import com.samsung.android.media.SemMediaPlayer;

import java.io.IOException;

/**
 * Listener for VideoPlayer initialization.
 *
 * <p>This class handles the preparation of the VideoPlayer,
 * including seeking to the start and managing drawing state.
 */
public final class PlayerInitListener implements SemMediaPlayer.OnInitCompleteListener {
    public final VideoPlayer videoPlayer;

    public PlayerInitListener(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void onInitComplete(SemMediaPlayer mediaPlayer, SemMediaPlayer.TrackInfo[] tracks) {
        VideoPlayer playerInstance = this.videoPlayer;
        VideoPlayer.markPrepared(playerInstance);
        mediaPlayer.setLooping(false);
        mediaPlayer.seekTo(0);
        try {
            if (VideoPlayer.getFileStream(playerInstance) != null) {
                VideoPlayer.getFileStream(playerInstance).close();
            }
        } catch (IOException e) {
            CommonHelpers.logError(
                    "VideoPlayer",
                    "Error when close file input stream in init completed : " + e
            );
        }

        CommonHelpers.logDebug("VideoPlayer", "onInitComplete() p = " + VideoPlayer.isDrawPending(playerInstance));

        // A draw requested while the player was still initializing is deferred to this point; the
        // flag is cleared before startDrawing, so no request is left pending afterwards.
        if (VideoPlayer.isDrawPending(playerInstance)) {
            VideoPlayer.clearDrawPending(playerInstance);
            VideoCallback callback = VideoPlayer.getCallback(playerInstance);
            this.videoPlayer.getDuration();
            callback.getClass();
            this.videoPlayer.startDrawing();
        }
    }
}
