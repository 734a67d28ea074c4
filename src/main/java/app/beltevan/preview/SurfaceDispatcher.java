/*
 * Forwards TextureView surface events to either a video player view or a camera controller, chosen
 * by kind at construction: kind 0 expects an Mp4PlayerView, any other kind a CameraController. For
 * the video view, each new or resized surface is wrapped in a fresh Surface and passed to the
 * player, and a destroyed surface clears it with null. For the camera, availability opens it at
 * the given size and a size change reconfigures its transform.
 */
package app.beltevan.preview;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import app.camera.CameraController;

import com.bumptech.glide.CommonHelpers;
import com.samsung.android.service.beltevan.preview.Mp4PlayerView;

public final class SurfaceDispatcher implements TextureView.SurfaceTextureListener {
    public final int kind;
    public final Object data;

    public SurfaceDispatcher(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    private final void onSurfaceAvailable(SurfaceTexture surface) {
    }

    private final void onSurfaceReleased(SurfaceTexture surface) {
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        switch (kind) {
            case 0:
                CommonHelpers.logDebug("Mp4PlayerView", "onSurfaceTextureAvailable() width = " + width + ", height = " + height);
                Mp4PlayerView mp4PlayerView = (Mp4PlayerView) data;
                VideoPlayer videoPlayer = mp4PlayerView.player;
                // The player receives the new surface before initFile runs, and then playback is
                // rewound to position 0.
                ConstraintInfo constraintInfo = new ConstraintInfo(width, height, new Surface(surface));
                videoPlayer.updateSurfaceInfo(constraintInfo);
                mp4PlayerView.player.initFile();
                VideoPlayer videoPlayer2 = mp4PlayerView.player;
                if (videoPlayer2 != null) {
                    videoPlayer2.seekTo(0);
                }
                // Playback restarts only when playing is already set, so otherwise the view stays
                // at position 0.
                if (mp4PlayerView.playing) {
                    mp4PlayerView.setVideoPlaying(true);
                    return;
                }
                return;
            default:
                ((CameraController) data).openCamera(width, height);
                return;
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        switch (kind) {
            case 0:
                CommonHelpers.logDebug("Mp4PlayerView", "onSurfaceTextureDestroyed()");
                ((Mp4PlayerView) data).player.updateSurfaceInfo(null);
                // Returning true lets TextureView release the SurfaceTexture, for both kinds.
                return true;
            default:
                return true;
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        switch (kind) {
            case 0:
                CommonHelpers.logDebug("Mp4PlayerView", "onSurfaceTextureSizeChanged() width = " + width + ", height = " + height);
                ((Mp4PlayerView) data).player.updateSurfaceInfo(new ConstraintInfo(width, height, new Surface(surface)));
                return;
            default:
                ((CameraController) data).configureTransform(width, height);
                return;
        }
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
        switch (kind) {
            case 0:
            // Frame updates are ignored for both kinds.
            default:
                return;
        }
    }
}
