package cache;

import android.app.ActivityManager;
import android.content.Context;

import app.collection.MultiTypeHolder;

/**
 * Class that provides guidelines about a memory size when caching.
 *
 */
public final class MemorySizer {

    /** The context of the application. */
    public final Context context;
    /** The activity manager. */
    public final ActivityManager activityManager;
    /** Built from the display metrics of the context. */
    public final MultiTypeHolder pool;
    /**
     * A multiplier for the memory size; zero on low-RAM devices.
     */
    public float sizeMultiplier = 1f;

    /**
     * Instantiates a new memory sizer.
     *
     * @param context The application context.
     */
    public MemorySizer(final Context context) {
        this.context = context;
        // The context must provide the activity service, since the result is used below without a
        // null check.
        activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        pool = new MultiTypeHolder(
                24,
                context.getResources().getDisplayMetrics()
        );

        // On low-RAM devices the multiplier becomes zero, so any size scaled by it also becomes
        // zero.
        if (activityManager.isLowRamDevice()) {
            sizeMultiplier = 0f;
        }
    }
}
