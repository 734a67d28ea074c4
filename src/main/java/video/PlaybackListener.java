package video;

/**
 * Receives playback progress and state changes.
 */
public interface PlaybackListener {

    void onComplete();

    void onPlaybackChanged(boolean replaying);

    /**
     * Position in milliseconds.
     */
    void onPosition(int mSec);

    /**
     * VideoPlayer passes the media duration in milliseconds.
     */
    void onProgress(int mSec);

}
