/*
 * Plays a video file three times in a row, with a thumbnail of it as the view background, and then
 * stops; a click after the third completion plays it three more times. initMP4PlayerView installs
 * the listeners, sets the source and the background, and starts playback, and the completion and
 * click listeners share mPlayCount.
 */
package com.samsung.android.service.beltevan.drawingpad.collection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.SAUtils;

public class MP4PlayerView extends VideoView {

    private static final String TAG = MP4PlayerView.class.getSimpleName();

    private int mPlayCount = 0;

    public MP4PlayerView(Context context) {
        super(context);
    }

    public MP4PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MP4PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MP4PlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void initMP4PlayerView(String filePath) {
        init();

        setVideoPath(filePath);
        setBackground(filePath);

        // Places the video surface on top of the window, so it draws over the other views in it.
        setZOrderOnTop(true);
        // With AUDIOFOCUS_NONE, start does not request audio focus, so other audio keeps playing.
        setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        requestFocus();
        start();

        SAUtils.sendEventLog("1907", "c", null);
    }

    private void init() {
        mPlayCount = 0;

        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mPlayCount++;
                // The limit is 3000 / 1000 = 3: completions one and two restart playback, and the
                // third leaves mPlayCount at 3 and stops.
                final int mp4KeepMilliseconds = 3000;
                if (mPlayCount < mp4KeepMilliseconds / 1000) {
                    start();
                }
            }
        });

        // replay mp4 by click event
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final int mp4KeepMilliseconds = 3000;
                // Both conditions hold only after the third completion, so clicks during playback
                // or before that point do nothing.
                if (!isPlaying() && mPlayCount == mp4KeepMilliseconds / 1000) {
                    Log.i(TAG, "onClick()");
                    mPlayCount = 0;
                    start();
                }
            }
        });
    }

    private void setBackground(String filePath) {
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), thumbnail);
        setBackground(bitmapDrawable);
    }
}
