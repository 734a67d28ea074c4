/*
 * Loads one sound into the shared SoundPool and blocks the sound executor's thread until loading
 * completes or one second passes, so a play task queued after it usually finds the sample ready.
 */
package app.camera;

import android.media.SoundPool;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class SoundLoadTask implements Runnable, SoundPool.OnLoadCompleteListener {
    public final SoundManager soundManager;
    public CountDownLatch loadLatch;
    public final int soundId;

    public SoundLoadTask(SoundManager soundManager, int soundId) {
        this.soundManager = soundManager;
        this.loadLatch = new CountDownLatch(1);
        this.soundId = soundId;
    }

    @Override
    public final void run() {
        // A fresh latch per run means a count-down from an earlier run cannot release this wait
        // early.
        this.loadLatch = new CountDownLatch(1);
        SoundManager soundManager = this.soundManager;
        soundManager.soundPool.setOnLoadCompleteListener(this);
        soundManager.loadedIds[this.soundId] = soundManager.soundPool.load(soundManager.context, SoundManager.SOUND_RES_IDS.get(this.soundId), 0);
        try {
            // A timeout is not reported: run simply returns and the next queued task proceeds.
            this.loadLatch.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException unused) {
            com.bumptech.glide.CommonHelpers.logError("SoundManager", "InterruptedException is occurred while loading sound.");
        }
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Counts down on any completion, whatever sampleId or status is passed.
        this.loadLatch.countDown();
    }
}
