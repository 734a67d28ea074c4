/*
 * Base class for effects drawn by the renderer. An effect reaches its renderer through
 * manager.source, which it casts to EffectRenderer. Subclasses supply the four lifecycle
 * callbacks. initialize queues creation and then resizing as tasks on the drawing surface's stroke
 * layer, instead of calling those callbacks directly. getFrameSize and isRecording read the
 * renderer's current state.
 */
package app.effect;

import com.samsung.android.service.beltevan.R;
import android.content.Context;
import android.graphics.Point;
import android.util.Size;

import app.drawing.view.DrawingView;
import app.lighting.ColorSource;
import app.media.DeviceUtil;
import app.drawing.stroke.StrokeLayer;

public abstract class EffectBase
{
    public final Context context;
    public final ColorSource settings;
    public final EffectManager manager;
    public final float scale;

    public EffectBase(Context context, ColorSource renderer, EffectManager drawingView)
    {
        this.context = context;
        this.settings = renderer;
        this.manager = drawingView;

        // The scale is the larger of the two ratios of the base width to a screen side. With a
        // base of 1000 on a 2000x1000 screen, scaleX is 0.5 and scaleY is 1.0, so scale is 1.0.
        int baseSize = context.getResources().getInteger(R.integer.default_10in_pc_screen_width);
        Point screenSize = DeviceUtil.getScreenSize(context);
        float scaleX = baseSize / (float) screenSize.x;
        float scaleY = baseSize / (float) screenSize.y;
        scale = Math.max(scaleX, scaleY);
    }

    public abstract void onCreate();

    public abstract void onUpdate();

    public abstract void onDestroy();

    public abstract void onSizeChanged(int width, int height);

    /**
     * Queues creation work, then resize work, on the drawing surface's stroke layer. Does nothing
     * without a manager or before the surface exists.
     */
    public final void initialize()
    {
        if (manager == null)
        {
            return;
        }

        EffectRenderer renderer = (EffectRenderer) manager.source;
        if (!renderer.surfaceReady)
        {
            return;
        }

        // Mode 3 falls to EffectTask's default branch, which calls onCreate. It is added before
        // the size task so creation comes first.
        EffectTask task = new EffectTask(3, this);
        if (renderer.drawingSurface != null)
        {
            StrokeLayer layer = ((DrawingView) renderer.drawingSurface.payload).strokeLayer;
            if (layer != null)
            {
                layer.pendingTasks.add(task);
            }
        }

        // The size is read now, when the task is queued, not when it runs. It becomes mode 0 of
        // TextureUpdateTask, which calls onSizeChanged with these values.
        Size size = getFrameSize();
        TextureUpdateTask textureUpdateTask = new TextureUpdateTask(this, size, 0);
        if (renderer.drawingSurface != null)
        {
            StrokeLayer layer = ((DrawingView) renderer.drawingSurface.payload).strokeLayer;
            if (layer != null)
            {
                layer.pendingTasks.add(textureUpdateTask);
            }
        }
    }

    public final Size getFrameSize()
    {
        // There is no null check here, unlike initialize. A manager whose source is an
        // EffectRenderer is required.
        return new Size(((EffectRenderer) manager.source).viewWidth, ((EffectRenderer) manager.source).viewHeight);
    }

    public final boolean isRecording()
    {
        // This is true only at stopCount 2, the same test onDrawFrame uses for the last argument
        // of the chain's draw call.
        return ((EffectRenderer) manager.source).renderState.stopCount == 2;
    }
}
