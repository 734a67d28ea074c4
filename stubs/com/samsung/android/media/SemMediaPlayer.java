// Stand-in for the phone maker's media player, which this host lacks: it hands everything on to
// android.media.MediaPlayer. init(FileDescriptor) sets the source and prepares asynchronously;
// when preparation finishes, OnInitCompleteListener.onInitComplete gets the player and its tracks.
package com.samsung.android.media;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.FileDescriptor;
import java.io.IOException;

public class SemMediaPlayer {
    public interface OnInitCompleteListener {
        void onInitComplete(SemMediaPlayer mediaPlayer, TrackInfo[] trackInfo);
    }

    /** One track of the prepared media (wraps the platform's track description). */
    public static class TrackInfo {
        private final MediaPlayer.TrackInfo mInfo;

        TrackInfo(MediaPlayer.TrackInfo info) {
            mInfo = info;
        }

        @Override
        public String toString() {
            return String.valueOf(mInfo);
        }
    }

    private final MediaPlayer mPlayer = new MediaPlayer();
    private OnInitCompleteListener mInitListener;

    public void setOnInitCompleteListener(OnInitCompleteListener listener) {
        mInitListener = listener;
    }

    public void init(FileDescriptor fd) throws IOException {
        mPlayer.setDataSource(fd);
        mPlayer.setOnPreparedListener(mp -> {
            OnInitCompleteListener listener = mInitListener;
            if (listener == null) return;
            MediaPlayer.TrackInfo[] platform;
            try {
                platform = mp.getTrackInfo();
            } catch (RuntimeException e) {
                platform = new MediaPlayer.TrackInfo[0];
            }
            TrackInfo[] tracks = new TrackInfo[platform == null ? 0 : platform.length];
            for (int i = 0; i < tracks.length; i++) tracks[i] = new TrackInfo(platform[i]);
            listener.onInitComplete(this, tracks);
        });
        mPlayer.prepareAsync();
    }

    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    public void seekTo(int msec) {
        mPlayer.seekTo(msec);
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public void start() {
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public int getDuration() {
        return mPlayer.getDuration();
    }

    public void release() {
        mPlayer.release();
    }
}
