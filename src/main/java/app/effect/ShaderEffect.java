/*
 * Base for effects drawn with a single matrix per frame: subclasses implement draw, while start,
 * onFrame and onBitmapLoaded are optional hooks that do nothing by default, and state starts at 0.
 */
package app.effect;

import android.content.Context;
import android.graphics.Bitmap;

import app.lighting.ColorSource;

public abstract class ShaderEffect extends EffectBase {

    public int state = 0;

    public ShaderEffect(
            Context context,
            ColorSource source,
            EffectManager manager
    ) {
        super(context, source, manager);
    }

    public void start() {
    }

    public abstract void draw(float[] matrix);

    public void onFrame(int frameId) {
    }

    public void onBitmapLoaded(Bitmap bitmap) {
    }
}
