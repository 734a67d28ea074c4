/*
 * Runs one SoundManager setup step on the sound executor: mode 0 builds the pool, and any other
 * mode rechecks the forced shutter sound.
 */
package app.camera;

public final class SoundManagerTask implements Runnable {
    public final SoundManager soundManager;
    public final int mode;

    public SoundManagerTask(SoundManager soundManager, int mode) {
        this.mode = mode;
        this.soundManager = soundManager;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SoundManager.initSoundPool(soundManager);
                return;
            default:
                SoundManager.checkForcedShutterSound(soundManager);
                return;
        }
    }
}
