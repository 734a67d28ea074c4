package app.animation2;

/**
 * A scale factor along the x and y axes.
 */
public final class ScaleFactor {
  public float width;
  public float height;

  public ScaleFactor(float width, float height) {
    this.width = width;
    this.height = height;
  }

  /**
   * Scale 1 on both axes leaves sizes unchanged.
   */
  public ScaleFactor() {
    this(1f, 1f);
  }

  @Override
  public final String toString() {
    // For example, "1.0x1.0".
    return this.width + "x" + this.height;
  }
}
