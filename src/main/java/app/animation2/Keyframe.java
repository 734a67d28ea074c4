package app.animation2;

import composition.AnimationComposition;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * A keyframe interval: its start and end values, start and end frames and the interpolator
 * between them.
 */
public class Keyframe {
  public final Interpolator interpolator;
  public final Object startValue;
  public Object endValue;
  /** The global start and end frames of the parts of the animation represented by this keyframe. */
  public final float startFrame;
  public Float endFrame;

  // Cached computed values; the initial values mark them as unset.
  public float cachedStartValue = -3.9876458E06F;
  public float cachedEndValue = -3.9876458E06F;
  public int cachedStartInt = 784923401;
  public int cachedEndInt = 784923401;

  public final AnimationComposition composition;

  // Keyframe start and end progress using the composition to get the duration.
  public float startProgress = Float.MIN_VALUE;
  public float endProgress = Float.MIN_VALUE;

  public PointF startPoint = null;
  public PointF endPoint = null;

  public Keyframe(AnimationComposition composition, Object startValue, Object endValue,
                  Interpolator interpolator, float startFrame,
                  Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * Builds a static keyframe. It has no composition, so progress always spans 0 to 1, and with no
   * interpolator it counts as a hold.
   */
  public Keyframe(final Object value) {
    composition = null;
    this.startValue = value;
    this.endValue = value;
    interpolator = null;
    startFrame = Float.MIN_VALUE;
    endFrame = Float.MAX_VALUE;
  }

  /**
   * Computed once and cached. For example, with a composition from 0 to 100 and frames 20 to 50,
   * start is 0.2 and end is 0.2 + 0.3 = 0.5. A null endFrame means the keyframe runs to the end,
   * 1.
   */
  public final float getEndProgress() {
    if (composition == null) {
      return 1f;
    } else if (endProgress == Float.MIN_VALUE) {
      if (endFrame == null) {
        endProgress = 1f;
      } else {
        float startProgress = getStartProgress();
        float endValueFrameDuration = endFrame - startFrame;
        float compositionDuration = composition.endFrame - composition.startFrame;
        float endValueProgress = endValueFrameDuration / compositionDuration;
        this.endProgress = startProgress + endValueProgress;
      }
    }
    return endProgress;
  }

  /**
   * Measured as a fraction of the composition's frame span. A zero-length span yields an infinite
   * or NaN result rather than an exception.
   */
  public final float getStartProgress() {
    if (composition == null) {
      return 0f;
    } else if (startProgress == Float.MIN_VALUE) {
      float startValueFrameDuration = startFrame - composition.startFrame;
      float compositionDuration = composition.endFrame - composition.startFrame;
      startProgress = startValueFrameDuration / compositionDuration;
    }
    return startProgress;
  }

  /**
   * Without an interpolator the value holds at startValue instead of easing.
   */
  public final boolean isHold() {
    return interpolator == null;
  }

  @Override
  public final String toString() {
    return "Keyframe{" + "startValue=" + startValue +
            ", endValue=" + endValue +
            ", startFrame=" + startFrame +
            ", endFrame=" + endFrame +
            ", interpolator=" + interpolator +
            '}';
  }
}
