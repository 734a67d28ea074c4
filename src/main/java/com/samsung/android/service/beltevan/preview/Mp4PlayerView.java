/*
 * Plays a video preview on a TextureView through a VideoPlayer. Drawing is started and stopped in
 * three places: a click on this view toggles it, the root view's visibility resumes or halts it,
 * and detaching from the window halts it. Whenever drawing halts, the player first seeks to the
 * end of the video. Whenever it resumes because the window became visible, it first seeks back to
 * zero.
 */
package com.samsung.android.service.beltevan.preview;

import app.collection.MultiTypeHolder;

import app.beltevan.preview.SurfaceDispatcher;
import app.beltevan.preview.VideoCallback;
import app.beltevan.preview.VideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import com.bumptech.glide.CommonHelpers;

public class Mp4PlayerView extends TextureView implements View.OnClickListener, VideoCallback {
    public final SurfaceDispatcher surfaceTextureListener = new SurfaceDispatcher(0, this);
    public final MultiTypeHolder frameUpdater = new MultiTypeHolder(6, this);
    public VideoPlayer player;
    public boolean playing = false;

    public Mp4PlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Forwards the flag to the player's drawing calls; the player must already be set.
     */
    public final void setVideoPlaying(boolean z) {
        CommonHelpers.logDebug("Mp4PlayerView", "drawVideo() " + z);
        if (z) {
            this.player.startDrawing();
        } else {
            this.player.stopDrawing();
        }
    }

    @Override
    public final void onClick(View view) {
        // The click is acted on only if it came from this view itself, not from another view
        // sharing the listener.
        if (view.getId() == getId()) {
            if (this.player.isPlaying()) {
                setVideoPlaying(false);
            } else {
                setVideoPlaying(true);
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        VideoPlayer videoPlayer = this.player;
        if (videoPlayer != null) {
            // Seeking to the full duration leaves the player at the final frame before drawing
            // stops.
            videoPlayer.seekTo(this.player.getDuration());
            this.player.stopDrawing();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        CommonHelpers.logInfo("Mp4PlayerView", "onVisibilityChanged(): " + view + " , " + i);
        // Only visibility changes of the root view are acted on, which means the whole window was
        // shown or hidden. Value 0 is View.VISIBLE, and any other value counts as hidden.
        if (getRootView() == view && i == 0) {
            VideoPlayer videoPlayer = this.player;
            if (videoPlayer != null) {
                // Playback restarts from the beginning each time the window becomes visible.
                videoPlayer.seekTo(0);
                this.player.startDrawing();
            }
        } else if (getRootView() == view && i != 0) {
            VideoPlayer videoPlayer2 = this.player;
            if (videoPlayer2 != null) {
                videoPlayer2.seekTo(this.player.getDuration());
                this.player.stopDrawing();
            }
        }
    }
}
