/*
 * Plays one loaded sound once at the given volume on both channels. It records the returned stream
 * id and the time, which release uses to wait until 600 ms after the last play.
 */
package app.camera;

public final class SoundPlayTask implements Runnable {
    public final int loop;
    public final SoundManager soundManager;
    public final int soundId;
    public final float volume;

    public SoundPlayTask(SoundManager soundManager, int soundId, float volume) {
        this.soundManager = soundManager;
        this.soundId = soundId;
        this.volume = volume;
        this.loop = 0;
    }

    @Override
    public final void run() {
        SoundManager soundManager = this.soundManager;
        // Loop 0 plays the sound once, at priority 0 and rate 1.0.
        soundManager.streamIds[this.soundId] = soundManager.soundPool.play(soundManager.loadedIds[this.soundId], this.volume, this.volume, 0, this.loop, 1.0f);
        soundManager.lastPlayTime = System.currentTimeMillis();
        com.bumptech.glide.CommonHelpers.logVerbose("SoundManager", "SoundPool.play - streamId :" + soundManager.streamIds[this.soundId]);
    }
}
