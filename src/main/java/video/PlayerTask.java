/*
 * Runnable that drives a VideoPlayer from its handler in one of two roles chosen by kind. Kind 0
 * finishes a replay after the tail time. Any other kind polls the media player every 50 ms and
 * reports the position until playback stops or a second pass reaches the replay start.
 */
package video;

import app.state.AppStateHolder;

public final class PlayerTask implements Runnable {

    public final int kind;
    public final VideoPlayer player;

    public PlayerTask(VideoPlayer player, int kind) {
        this.kind = kind;
        this.player = player;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0:
                VideoPlayer player = this.player;
                if (player.listener != null) {
                    // Completion is reported only when the app state is 5, but replaying is
                    // cleared either way.
                    if (AppStateHolder.instance.state == 5) {
                        ((PlaybackListener) player.listener).onComplete();
                        ((PlaybackListener) player.listener).onPlaybackChanged(true);
                    }
                }
                player.replaying = false;
                break;
            default:
                player = this.player;
                // Polling ends while replaying, after release, or with no listener; nothing
                // reposts the task in those cases.
                if (player.listener != null && !player.replaying && !player.released) {
                    int currentPosition = player.mediaPlayer.getCurrentPosition();
                    ((PlaybackListener) player.listener).onPosition(currentPosition);

                    if (player.mediaPlayer.isPlaying()) {
                        // The task is reposted before the check below, so a pause there still gets
                        // one more tick, and that tick takes the not-playing branch.
                        player.handler.postDelayed(this, 50L);
                        // Stop once the second pass reaches the replay start point.
                        if (player.replayCount == 1 && player.mediaPlayer.getCurrentPosition() > player.replayStartPosition - 25) {
                            player.mediaPlayer.pause();
                            player.mediaPlayer.seekTo(player.replayStartPosition, 3);
                            ((PlaybackListener) player.listener).onComplete();
                        }
                    } else {
                        ((PlaybackListener) player.listener).onPlaybackChanged(player.replaying);
                        player.replaying = false;
                    }
                }
                break;
        }
    }

}
