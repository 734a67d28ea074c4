/*
 * Controller backed by an Android MediaPlayer and a Handler that schedules PlayerTask runs. Player
 * positions are in milliseconds, while tailTime and the results of getCurrentSpeed and
 * getTargetPosition are seconds; getDuration returns milliseconds. startReplay records the start
 * position and then either starts 50 ms polling or waits for completion. onCompletion decides
 * whether to play again, rewind, or run the tail-time finish, and stopReplay cancels all of these.
 * The mediaPlayer, handler and replayTask fields are assigned outside the constructor and must be
 * set first. release nulls mediaPlayer, and only getTargetPosition and stopReplay check for that.
 */
package video;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;

import app.media.MediaUtils;

public final class VideoPlayer extends Controller implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    public String dataSource;
    public MediaPlayer mediaPlayer;
    public Handler handler;
    public Context context;
    public PlayerTask replayTask;
    /**
     * Seconds of drawing that run past the video's end, as set by setTime.
     */
    public float tailTime;
    public boolean replaying;
    /**
     * Player position in ms at the moment startReplay was called.
     */
    public int replayStartPosition;
    /**
     * Set by release; it stops the polling task.
     */
    public boolean released;
    /**
     * Natural ends seen since startReplay; the count selects the onCompletion branch.
     */
    public int replayCount;
    public boolean prepared;
    /**
     * uptimeMillis of a replay's completion, or 0 when none is pending; getTargetPosition adds the
     * time elapsed since it.
     */
    public long finishTime;

    public VideoPlayer(int kind) {
        super(kind);
    }

    @Override
    public final void reset() {}

    /**
     * Synchronized with the null check, so two release calls cannot both release the same player.
     */
    @Override
    public final synchronized void release() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.released = true;
            com.bumptech.glide.CommonHelpers.logDebug("VideoTimeManager", "exportFinish, VideoPlayer.released");
        }
    }

    @Override
    public final void setLevel(int level) {
    }

    @Override
    public final float getCurrentSpeed() {
        // Milliseconds to seconds; e.g. 2500 ms gives 2.5.
        return ((float) this.mediaPlayer.getCurrentPosition()) / 1000.0f;
    }

    @Override
    public final float getTargetPosition() {
        // E.g. a completion at 8.0 s with 1.5 s elapsed since finishTime returns 9.5.
        float currentPreviewTime = 0.0f;
        try {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer == null) {
                return 0.0f;
            }
            currentPreviewTime = mediaPlayer.getCurrentPosition() / 1000.0f;
        } catch (IllegalStateException e) {
            com.bumptech.glide.CommonHelpers.logError("VideoTimeManager", "getCurrentPreviewTime() : IllegalStateExcception : " + e);
        }
        // After completion, keep counting through the tail time.
        return this.finishTime > 0 ? (SystemClock.uptimeMillis() - this.finishTime) / 1000.0f + currentPreviewTime : currentPreviewTime;
    }

    @Override
    public final float getDuration() {
        // Milliseconds; e.g. an 8000 ms video with a 1.5 s tail gives 9500.
        return ((float) this.mediaPlayer.getDuration()) + (this.tailTime * 1000.0f);
    }

    @Override
    public final void setTime(float lastDrawingTime) {
        float duration = ((float) this.mediaPlayer.getDuration()) / 1000.0f;
        // E.g. drawing that ends at 10 s over an 8 s video gives a 2 s tail; a zero or negative
        // tail leaves tailTime as it was.
        float tail = lastDrawingTime - duration;
        com.bumptech.glide.CommonHelpers.logDebug("VideoTimeManager", "setLastDrawingTime, lastDrawingTime : " + lastDrawingTime + " - videoDuration : " + duration + " / tailTime : " + tail);
        if (tail > 0.0f) {
            this.tailTime = tail;
        }
    }

    @Override
    public final void onPrepare() {
        MediaUtils.sendEventLog("1610", null, null);
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        com.bumptech.glide.CommonHelpers.logInfo("VideoTimeManager", "onCompletion() : " + this.replaying + " , " + this.replayCount + "/  mTailTime : " + this.tailTime);
        // In a replay, PlayerTask 0 runs after the tail time. On the first natural end the player
        // rewinds, plays again and polling restarts. On a later end it rewinds and reports completion.
        if (this.replaying) {
            this.finishTime = SystemClock.uptimeMillis();
            // Tagging the post with this lets stopReplay cancel it through
            // removeCallbacksAndMessages(this); it fires tailTime seconds after the end.
            this.handler.postAtTime(new PlayerTask(this, 0), this, this.finishTime + (long) (this.tailTime * 1000.0f));
        } else if (this.replayCount < 1) {
            this.replayCount++;
            Handler replayHandler = this.handler;
            Runnable runnable = this.replayTask;
            // Removing before reposting keeps a single polling loop.
            replayHandler.removeCallbacks(runnable);
            this.mediaPlayer.seekTo(0L, 3);
            // A replay that started at position 0 only rewinds here and is not restarted.
            if (this.replayStartPosition > 0) {
                this.mediaPlayer.start();
            }
            replayHandler.postDelayed(runnable, 50);
        } else {
            this.mediaPlayer.seekTo(0L, 3);
            if (this.listener != null) {
                ((PlaybackListener) this.listener).onComplete();
            }
        }
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        StringBuilder sb = new StringBuilder("onError() : ").append(what);
        sb.append(" , ");
        sb.append(extra);
        com.bumptech.glide.CommonHelpers.logError("VideoTimeManager", sb.toString());
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.mediaPlayer.start();
        this.mediaPlayer.pause();
        // Reports the duration in ms through onProgress before prepared is set.
        if (this.listener != null) {
            ((PlaybackListener) this.listener).onProgress(this.mediaPlayer.getDuration());
        }
        this.prepared = true;
    }

    @Override
    public final void setPosition(float position) {
        // The position is in milliseconds; pausing first leaves the player stopped at the new
        // position.
        if (this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
        this.mediaPlayer.seekTo((long) position, 3);
    }

    @Override
    public final void startScrolling() {
    }

    @Override
    public final void startReplay(boolean replaying) {
        this.replaying = replaying;
        // Zeroed so the next natural end takes the play-again branch of onCompletion.
        this.replayCount = 0;
        this.replayStartPosition = this.mediaPlayer.getCurrentPosition();
        if (!this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.start();
        }
        // Seeks to the position just read, after starting playback if needed.
        this.mediaPlayer.seekTo(this.replayStartPosition, 3);
        com.bumptech.glide.CommonHelpers.logDebug("VideoTimeManager", "startReplay startPosition = " + this.replayStartPosition);
        // Polling is posted only for a non-replaying pass, since PlayerTask stops polling while
        // replaying is set.
        if (!this.replaying) {
            this.handler.post(this.replayTask);
        }
    }

    @Override
    public final void saveSpeed() {
    }

    @Override
    public final void stopReplay() {
        if (this.mediaPlayer == null) {
            return;
        }
        com.bumptech.glide.CommonHelpers.logDebug("VideoTimeManager", "stopReplay position = " + this.mediaPlayer.getCurrentPosition());
        this.handler.removeCallbacks(this.replayTask);
        // Also cancels the tail-time PlayerTask that was posted with this as its token.
        this.handler.removeCallbacksAndMessages(this);
        if (this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
        if (this.listener != null) {
            ((PlaybackListener) this.listener).onPosition(this.mediaPlayer.getCurrentPosition());
            ((PlaybackListener) this.listener).onPlaybackChanged(this.replaying);
        }
        this.replaying = false;
        // Zeroing finishTime stops getTargetPosition from adding time since completion.
        this.finishTime = 0;
    }

    @Override
    public final void restoreSpeed() {
    }

}
