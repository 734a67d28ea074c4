/*
 * Plays camera sounds through a SoundPool whose setup, loading and playback all run as tasks on
 * one single-thread executor, so they execute one at a time in queue order. refresh creates the
 * executor if needed, then queues the forced-shutter check before the pool build, because
 * initSoundPool reads forcedShutterSound to choose the stream type. playSound queues a load ahead
 * of the play task for a sound not yet loaded. release drains the executor, waits out the tail of
 * the last sound and frees the pool; after that, playSound only warns until refresh runs again.
 */
package app.camera;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SemSystemProperties;
import android.os.UserHandle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.SparseIntArray;

import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;

import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import enums.AttributeTypes;

public final class SoundManager {
    /**
     * Maps sound index 0 to 2 to its raw resource, which SoundLoadTask looks up by soundId.
     */
    public static final SparseIntArray SOUND_RES_IDS = new SparseIntArray();
    public final Context context;
    public ThreadPoolExecutor executor;
    public boolean forcedShutterSound;
    public boolean isWaived;
    public long lastPlayTime;
    public AudioManager audioManager = null;
    public SoundPool soundPool;
    /**
     * Both arrays have one slot per sound index. A 0 in loadedIds means the sound is not loaded,
     * and release resets both arrays to 0.
     */
    public final int[] streamIds = new int[AttributeTypes.values(3).length];
    public final int[] loadedIds = new int[AttributeTypes.values(3).length];

    static {
        SOUND_RES_IDS.append(0, 2131689491);
        SOUND_RES_IDS.append(1, 2131689474);
        SOUND_RES_IDS.append(2, 2131689475);
    }

    public SoundManager(Context context) {
        this.context = context;
        this.lastPlayTime = 0;
        this.isWaived = false;
        this.forcedShutterSound = false;
    }

    public final void playSound(int sound) {
        // The array index comes from AttributeTypes.ordinal, while the volume choice below uses
        // the raw sound value.
        int soundId = AttributeTypes.ordinal(sound);
        com.bumptech.glide.CommonHelpers.logVerbose("SoundManager", "playSound - soundId:" + AttributeTypes.ordinal(sound) + ", loop:" + 0);
        if (this.soundPool == null) {
            com.bumptech.glide.CommonHelpers.logWarning("SoundManager", "playSound - mSoundPool is null");
        } else if (this.executor == null) {
            com.bumptech.glide.CommonHelpers.logWarning("SoundManager", "Queue is not running.");
        } else {
            if (this.audioManager == null) {
                this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            }
            // Volume is read by reflection, with a first argument of 5 for sounds 2 and 3 and 3
            // otherwise. A null result falls back to full volume 1.0.
            float volume = Objects.requireNonNullElse((Float) ClassReflectorUtils.invoke(this.audioManager, "semGetSituationVolume", new Class[]{int.class, int.class}, (sound == 2 || sound == 3) ? 5 : 3, 3), 1.0f);
            // On the single worker thread, the load finishes or times out before the play task
            // runs.
            if (this.loadedIds[soundId] == 0) {
                this.executor.execute(new SoundLoadTask(this, soundId));
            }
            this.executor.execute(new SoundPlayTask(this, soundId, volume));
        }
    }

    /**
     * Makes sure the sound queue runs, then re-checks the forced shutter sound and builds the
     * pool if needed (the same steps as CameraController.resumeCamera).
     */
    public final void refresh() {
        // A shut-down or terminating executor accepts no tasks, so it is replaced. One core and
        // one maximum thread keep the tasks from overlapping.
        if (this.executor == null || this.executor.isShutdown() || this.executor.isTerminated() || this.executor.isTerminating()) {
            this.executor = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        }
        this.executor.execute(new SoundManagerTask(this, 1));
        this.executor.execute(new SoundManagerTask(this, 0));
    }

    public final void release() {
        com.bumptech.glide.CommonHelpers.logDebug("SoundManager", "release");
        if (this.executor == null) {
            com.bumptech.glide.CommonHelpers.logWarning("SoundManager", "Queue is not running. Return.");
            return;
        }
        // shutdown lets queued loads and plays finish. The loop waits in 1 s steps until they
        // have.
        this.executor.shutdown();
        boolean z = false;
        while (!z) {
            try {
                z = this.executor.awaitTermination(1, TimeUnit.SECONDS);
            } catch (InterruptedException unused) {
                com.bumptech.glide.CommonHelpers.logError("SoundManager", "awaitTermination of sound manager thread pool interrupted.");
            }
        }
        this.executor = null;
        long j = 0;
        long currentTimeMillis = System.currentTimeMillis() - this.lastPlayTime;
        // Release happens no sooner than 600 ms after the last play. Example: a play 200 ms ago
        // gives a 400 ms sleep. A negative gap, from a clock set back, gives no wait.
        if (currentTimeMillis < 600 && currentTimeMillis >= 0) {
            j = 600 - currentTimeMillis;
        }
        if (j != 0) {
            com.bumptech.glide.CommonHelpers.logDebug("SoundManager", "release : need to wait(" + j + ")");
            try {
                Thread.sleep(j);
            } catch (InterruptedException unused2) {
                com.bumptech.glide.CommonHelpers.logError("SoundManager", "release : InterruptedException.");
            }
        }
        com.bumptech.glide.CommonHelpers.logDebug("SoundManager", "release : terminated.");
        if (this.soundPool != null) {
            this.soundPool.release();
            this.soundPool = null;
            // Slots are cleared only when a pool existed, so the next playSound reloads each sound
            // into the new pool.
            for (int i = 0; i < AttributeTypes.values(3).length; i++) {
                this.loadedIds[i] = 0;
                this.streamIds[i] = 0;
            }
        }
    }

    public static void checkForcedShutterSound(SoundManager soundManager) {
        String networkCountryIso = ((TelephonyManager) soundManager.context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
        boolean z = false;
        // isWaived is false when the network country is kr, jp or an empty code, and true for any
        // other code.
        soundManager.isWaived = (("kr".equals(networkCountryIso) || "jp".equals(networkCountryIso)) || "".equals(networkCountryIso)) ^ true;
        com.bumptech.glide.CommonHelpers.logDebug("SoundManager", "checkForcedShutterSound : network = [" + networkCountryIso + "], waiver condition = " + soundManager.isWaived);
        // The owner user (id 0, which is also the fallback when reflection returns null) reads the
        // system setting. Other users decide by the device country code.
        if (Objects.requireNonNullElse((Integer) ClassReflectorUtils.invokeStatic("android.os.UserHandle", "semGetMyUserId"), 0) == 0) {
            com.bumptech.glide.CommonHelpers.logDebug("SoundManager", "checkForcedShutterSound : owner is true");
            soundManager.forcedShutterSound = Settings.System.getInt(soundManager.context.getContentResolver(), "csc_pref_camera_forced_shuttersound_key", 0) == 1;
        } else {
            soundManager.forcedShutterSound = "KOREA".equals(SemSystemProperties.getCountryCode()) || "JAPAN".equals(SemSystemProperties.getCountryCode()) || "JP".equals(SemSystemProperties.getCountryCode());
        }
        com.bumptech.glide.CommonHelpers.logDebug("SoundManager", "checkForcedShutterSound : is shutter sound forced = " + soundManager.forcedShutterSound);
        // Forcing survives only without a waiver: a setting of 1 on network us gives false, and on
        // network kr gives true.
        if (soundManager.forcedShutterSound && !soundManager.isWaived) {
            z = true;
        }
        soundManager.forcedShutterSound = z;
        com.bumptech.glide.CommonHelpers.logDebug("SoundManager", "checkForcedShutterSound : result = " + soundManager.forcedShutterSound);
    }

    public static void initSoundPool(SoundManager soundManager) {
        // The pool is built only once, so an existing pool keeps its stream type even if
        // forcedShutterSound has changed.
        if (soundManager.soundPool == null) {
            // Content type 4 is SONIFICATION and usage 5 is NOTIFICATION.
            AudioAttributes.Builder semAddAudioTag = new AudioAttributes.Builder().setContentType(4).setUsage(5);
            // A forced sound takes the stream type returned by reflection, defaulting to
            // STREAM_SYSTEM_ENFORCED (7). Otherwise the stream type is STREAM_SYSTEM (1).
            if (soundManager.forcedShutterSound) {
                semAddAudioTag.setLegacyStreamType(Objects.requireNonNullElse((Integer) ClassReflectorUtils.invokeStatic("android.media.AudioManager", "semGetStreamType", new Class[]{int.class}, 5), 7));
            } else {
                semAddAudioTag.setLegacyStreamType(1);
            }
            ClassReflectorUtils.invoke(semAddAudioTag, "semAddAudioTag", new Class[]{String.class}, "CAMERA");
            ClassReflectorUtils.invoke(semAddAudioTag, "semAddAudioTag", new Class[]{String.class}, "stv_shutter");
            // At most three streams play at once.
            soundManager.soundPool = new SoundPool.Builder().setMaxStreams(3).setAudioAttributes(semAddAudioTag.build()).build();
        }
    }
}
