/*
 * Holds per-touch scroll velocities and edge-scroll ramp timing, and maps a time to progress.
 */
package app.scroll;

public final class ScrollAnimation {
    public float deltaX, deltaY;
    public int rampDuration;
    public int maxDuration;
    public int releaseDuration;
    public long startTime;
    public long releaseTime;
    public long lastEventTime;
    public float releaseScale;

    /**
     * Ramps linearly to 0.5 over rampDuration; after release, climbs from 1 - releaseScale to 1.
     */
    public final float getValueAt(long now) {
        long start = startTime;
        if (now < start) {
            return 0f;
        } else if (releaseTime < 0 || now < releaseTime) {
            return EdgeScrollListener.clamp((float)(now - start) / rampDuration, 0f, 1f) * 0.5f;
        } else {
            return EdgeScrollListener.clamp((float)(now - releaseTime) / releaseDuration, 0f, 1f)
                    * releaseScale + (1f - releaseScale);
        }
    }
}
