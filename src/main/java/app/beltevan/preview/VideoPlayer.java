/*
 * Plays one video file through a SemMediaPlayer on a supplied Surface and scales the picture to
 * the surface's aspect. initFile drives setup: it releases any earlier player, reads the video
 * size from metadata, applies surface scaling, then opens the file and hands its descriptor to the
 * player's init. The prepared flag gates seeking, duration queries and starting playback. initFile
 * clears that flag and markPrepared sets it, while startDrawing records a drawPending request when
 * it is called too early. releaseResource tears down the player and stream, either at once or by
 * posting a delayed message to the handler.
 */
package app.beltevan.preview;

import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.Surface;

import com.bumptech.glide.CommonHelpers;
import com.samsung.android.media.SemMediaPlayer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import app.collection.MultiTypeHolder;
import app.handler.MultiTypeHandler;

public final class VideoPlayer {
    /**
     * Only changes the log tag, adding the .Preview suffix.
     */
    public boolean preview;
    public SemMediaPlayer mediaPlayer;
    public boolean prepared;
    /**
     * Set by startDrawing when playback was asked for before preparation; cleared only through
     * clearDrawPending.
     */
    public boolean drawPending;
    public MultiTypeHandler handler;
    /**
     * Kept open while the player reads through its descriptor; closeFileStream closes it and sets
     * it to null.
     */
    public FileInputStream fileStream;
    public PlayerInitListener initListener;
    /**
     * Video size with width and height swapped for a 90 or 270 degree rotation; null when filePath
     * is empty.
     */
    public Point videoScreenSize;
    public String filePath;
    public VideoCallback callback;
    /**
     * anchorId and layoutId are read as the surface width and height, and data as the Surface
     * itself.
     */
    public ConstraintInfo surfaceInfo;
    public MultiTypeHolder renderer;

    public static void markPrepared(VideoPlayer videoPlayer) {
        videoPlayer.prepared = true;
    }

    public static FileInputStream getFileStream(VideoPlayer videoPlayer) {
        return videoPlayer.fileStream;
    }

    public static boolean isDrawPending(VideoPlayer videoPlayer) {
        return videoPlayer.drawPending;
    }

    public static void clearDrawPending(VideoPlayer videoPlayer) {
        videoPlayer.drawPending = false;
    }

    public static VideoCallback getCallback(VideoPlayer videoPlayer) {
        return videoPlayer.callback;
    }

    /**
     * Returns 0 when there is no player, when it is not prepared yet, or when the player throws
     * IllegalStateException.
     */
    public int getDuration() {
        int duration = 0;
        if (mediaPlayer == null) {
            CommonHelpers.logWarning("VideoPlayer" + (preview ? ".Preview" : ""), "getDuration() mediaPlayer is null");
        } else if (!prepared) {
            CommonHelpers.logWarning("VideoPlayer" + (preview ? ".Preview" : ""), "seekTo() mediaPlayer is not prepared");
        } else {
            try {
                duration = mediaPlayer.getDuration();
            } catch (IllegalStateException e) {
                CommonHelpers.logError("VideoPlayer" + (preview ? ".Preview" : ""), "failed getDuration : " + e);
            }
        }
        return duration;
    }

    public void initFile() {
        CommonHelpers.logDebug("VideoPlayer" + (preview ? ".Preview" : ""), "initFile() mFilePath = " + filePath);
        // An earlier player is released at once, not through the delayed handler path, before the
        // field is replaced.
        if (mediaPlayer != null) {
            this.releaseResource(true);
        }
        mediaPlayer = new SemMediaPlayer();
        String path = filePath;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        boolean validPath = !TextUtils.isEmpty(path);
        // Fallback size used when the path is valid but the metadata cannot be read or parsed.
        // parseInt on a missing value throws and leaves these defaults, though a value parsed
        // before the failing one is kept.
        int w = 640;
        int h = 480;
        String ws = "";
        String hs = "";
        String r = "";
        Point temp = null;
        try {
            if (!validPath) {
                CommonHelpers.logWarning("VideoPlayer" + (preview ? ".Preview" : ""), "getVideoScreenSize() file is invalid");
            } else {
                try {
                    retriever.setDataSource(path);
                    // metadata keys 18, 19 and 24: video width, height and rotation
                    ws = retriever.extractMetadata(18);
                    hs = retriever.extractMetadata(19);
                    r = retriever.extractMetadata(24);
                    // A quarter turn swaps the axes: a 1920x1080 stream with rotation 90 yields w
                    // = 1080 and h = 1920.
                    if (!"90".equals(r) && !"270".equals(r)) {
                        w = Integer.parseInt(ws);
                        h = Integer.parseInt(hs);
                    } else {
                        h = Integer.parseInt(ws);
                        w = Integer.parseInt(hs);
                    }
                } catch (Exception e) {
                    CommonHelpers.logError("VideoPlayer", "getVideoScreenSize() occur exception : " + e);
                }
            }
        } finally {
            // The retriever is released whether or not reading succeeded; a failure here is only
            // logged.
            try {
                retriever.release();
            } catch (Exception e) {
                CommonHelpers.logError("VideoPlayer", "Get video screen size retriever release error : " + e);
            }
        }
        // With an empty path videoScreenSize becomes null, so the setSurface call below logs and
        // returns without scaling.
        if (validPath) {
            CommonHelpers.logDebug("VideoPlayer" + (preview ? ".Preview" : ""), "getVideoScreenSize() w = " + ws + ", h = " + hs + ", r = " + r);
            temp = new Point(w, h);
        }
        videoScreenSize = temp;
        // Cleared before init so that seekTo, getDuration and startDrawing wait for the new file
        // to be prepared.
        prepared = false;
        setSurface();
        // The listener is attached before init is called.
        mediaPlayer.setOnInitCompleteListener(initListener);
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File files = new File(filePath);
                // Any stream left from an earlier call is closed before the new one replaces it.
                closeFileStream();
                // The stream is kept in a field rather than closed here, because the player reads
                // through its file descriptor.
                fileStream = new FileInputStream(files);
                FileDescriptor fd = getFileStream(this).getFD();
                mediaPlayer.init(fd);
            } else {
                CommonHelpers.logError("VideoPlayer" + (preview ? ".Preview" : ""), "video file is invalid");
            }
        } catch (IOException e) {
            CommonHelpers.logError("VideoPlayer" + (preview ? ".Preview" : ""), "mSemMediaPlayer is not exist : " + e);
            // On failure the half-opened stream is closed; the new player stays assigned but has
            // not been initialised from the file.
            closeFileStream();
        }
    }

    public boolean isPlaying() {
        boolean state = false;
        if (mediaPlayer != null) {
            state = mediaPlayer.isPlaying();
        }
        return state;
    }

    /**
     * Releases the given player, which need not be the field. A null player is ignored, and an
     * IllegalStateException from release is only logged.
     */
    public void releaseMediaPlayer(SemMediaPlayer mp) {
        CommonHelpers.logDebug("VideoPlayer" + (preview ? ".Preview" : ""), "releaseMediaPlayer() mp = " + mp);
        if (mp == null) {
            return;
        }
        try {
            mp.release();
        } catch (IllegalStateException e) {
            CommonHelpers.logError("VideoPlayer" + (preview ? ".Preview" : ""), "releaseMediaPlayer() failed stop : " + e);
        }
    }

    private void closeFileStream() {
        if (fileStream != null) {
            try {
                fileStream.close();
            } catch (IOException e) {
                CommonHelpers.logError("VideoPlayer" + (preview ? ".Preview" : ""), "closeFileStream() failed close : " + e);
            }
            fileStream = null;
        }
    }

    /**
     * With immediateRelease the player is released, the field is nulled and the file stream is
     * closed. Otherwise message 0 is only posted to the handler with a 1000 ms delay, and nothing
     * is released here. With no player it only logs.
     */
    public void releaseResource(boolean immediateRelease) {
        if (mediaPlayer == null) {
            CommonHelpers.logWarning("VideoPlayer" + (preview ? ".Preview" : ""), "releaseResource() mediaPlayer is null");
            return;
        }
        CommonHelpers.logDebug("VideoPlayer" + (preview ? ".Preview" : ""), "releaseResource()");
        if (immediateRelease) {
            releaseMediaPlayer(mediaPlayer);
            mediaPlayer = null;
            closeFileStream();
        } else {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Ignored, with a warning, until a player exists and is prepared.
     */
    public void seekTo(int millis) {
        if (mediaPlayer == null) {
            CommonHelpers.logWarning("VideoPlayer" + (preview ? ".Preview" : ""), "seekTo() mediaPlayer is null");
        } else if (!prepared) {
            CommonHelpers.logWarning("VideoPlayer" + (preview ? ".Preview" : ""), "seekTo() mediaPlayer is not prepared");
        } else {
            try {
                mediaPlayer.seekTo(millis);
            } catch (IllegalStateException e) {
                CommonHelpers.logError("VideoPlayer" + (preview ? ".Preview" : ""), "failed seekTo : " + e);
            }
        }
    }

    /**
     * Needs a player, a known video size and surface info; if any is missing it logs an error and
     * leaves the surface unset.
     */
    public void setSurface() {
        CommonHelpers.logDebug("VideoPlayer" + (preview ? ".Preview" : ""), "setSurface()");
        if (mediaPlayer == null) {
            CommonHelpers.logError("VideoPlayer" + (preview ? ".Preview" : ""), "setSurface() mediaPlayer is null");
            return;
        }
        if (videoScreenSize == null) {
            CommonHelpers.logError("VideoPlayer" + (preview ? ".Preview" : ""), "setSurface() mVideoScreenSize is null");
            return;
        }
        if (surfaceInfo == null) {
            CommonHelpers.logError("VideoPlayer" + (preview ? ".Preview" : ""), "setSurface() mSurfaceInfo is null");
            return;
        }
        float width = surfaceInfo.anchorId;
        float height = surfaceInfo.layoutId;
        CommonHelpers.logDebug("VideoPlayer" + (preview ? ".Preview" : ""), "setSurface() width = " + width + ", height = " + height);
        mediaPlayer.setSurface((Surface) surfaceInfo.data);
        // scale = (videoW * surfaceH) / (videoH * surfaceW). Example: a 1920x1080 video on a
        // 1080x1920 surface gives 3686400 / 1166400, about 3.16.
        float scaleY = ((float) videoScreenSize.x) * height;
        float scaleX = ((float) videoScreenSize.y) * width;
        // ratio of the video aspect to the surface aspect
        float scale = scaleY / scaleX;
        // Aspect differences under 10 percent count as a match, so no scaling is applied.
        if (Math.abs(1 - scale) < 0.1f) {
            scale = 1;
        }
        // Only one axis is shrunk: a scale below 1 sets the first factor to scale, and a scale
        // above 1 sets the second to 1 / scale. With 3.16 this gives 1 and about 0.32.
        float scaleFactor = scale <= 1 ? scale : 1;
        float scaleXFactor = scale >= 1 ? 1 / scale : 1;
        // The pivot is the centre of the surface.
        float px = width * 0.5f;
        float py = 0.5f * height;
        int i = surfaceInfo.anchorId;
        renderer.setScaleSurface(scaleFactor, scaleXFactor, px, py);
    }

    /**
     * Before preparation the request is only remembered in drawPending. Once prepared, an idle
     * player is set to loop and started, and a playing one is left alone.
     */
    public void startDrawing() {
        if (mediaPlayer == null) {
            CommonHelpers.logWarning("VideoPlayer" + (preview ? ".Preview" : ""), "startDrawing() mediaPlayer is null");
            return;
        }
        CommonHelpers.logDebug("VideoPlayer" + (preview ? ".Preview" : ""), "startDrawing() pl = " + mediaPlayer.isPlaying() + ", pr = " + prepared);
        if (!prepared) {
            CommonHelpers.logWarning("VideoPlayer" + (preview ? ".Preview" : ""), "startDrawing() mediaPlayer is not prepared");
            drawPending = true;
            return;
        }
        // The outer catch covers isPlaying itself throwing IllegalStateException.
        try {
            if (!mediaPlayer.isPlaying()) {
                try {
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                } catch (IllegalStateException e) {
                    CommonHelpers.logError("VideoPlayer" + (preview ? ".Preview" : ""), "startDrawing() failed start : " + e);
                }
            }
        } catch (IllegalStateException e) {
            CommonHelpers.logError("VideoPlayer", "Error start drawing get play state : " + e);
        }
    }

    /**
     * Pauses a playing player and keeps both the player and the file stream open.
     */
    public void stopDrawing() {
        if (mediaPlayer == null) {
            CommonHelpers.logWarning("VideoPlayer" + (preview ? ".Preview" : ""), "stopDrawing() mediaPlayer is null");
            return;
        }
        CommonHelpers.logDebug("VideoPlayer" + (preview ? ".Preview" : ""), "stopDrawing() p = " + mediaPlayer.isPlaying());
        if (mediaPlayer.isPlaying()) {
            try {
                mediaPlayer.pause();
            } catch (IllegalStateException e) {
                CommonHelpers.logError("VideoPlayer" + (preview ? ".Preview" : ""), "stopDrawing() failed pause : " + e);
            }
        }
    }

    /**
     * A null info clears the field without touching the player; a non-null info is applied at once
     * through setSurface.
     */
    public void updateSurfaceInfo(ConstraintInfo info) {
        CommonHelpers.logDebug("VideoPlayer" + (preview ? ".Preview" : ""), "updateSurfaceInfo() surfaceInfo is null = " + (info == null));
        surfaceInfo = info;
        if (surfaceInfo != null) {
            setSurface();
        }
    }
}
