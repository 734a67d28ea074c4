package app.drawing.view;

import android.content.Context;
import android.util.AttributeSet;

import app.collection.MultiTypeHolder;
import app.drawing.stroke.StrokeLayer;
import app.effect.EffectRenderer;
import app.handler.MultiTypeHandler;
import app.recording.RecordableSurfaceView;
import com.bumptech.glide.CommonHelpers;

/**
 * The drawing surface. Its render thread (strokeLayer) runs the queued tasks and the renderer on
 * its GL context; render mode 0 draws on request, 1 continuously.
 */
public class DrawingView extends RecordableSurfaceView {
    /**
     * How long continuous rendering goes on after a stroke ends, so the effect tails finish.
     */
    public static final long AFTER_TASTE_MS = 5000L;

    public EffectRenderer renderer;
    public StrokeLayer strokeLayer;
    public int renderMode;
    // Message 0 switches back to on-demand rendering (MultiTypeHandler kind 7).
    public final MultiTypeHandler handler = new MultiTypeHandler(7, this);

    public DrawingView(Context context) {
        super(context);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the render thread for the renderer and hands this view to the renderer, which
     * queues its GL work through it.
     */
    public void setRenderer(EffectRenderer renderer) {
        setWillNotDraw(true);
        this.renderer = renderer;
        strokeLayer = new StrokeLayer(this);
        getHolder().addCallback(strokeLayer);
        renderer.drawingSurface = new MultiTypeHolder(18, this);
        renderMode = 0;
    }

    public void start() {
        strokeLayer.start();
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
        requestRender();
    }

    public void requestRender() {
        if (strokeLayer != null) {
            strokeLayer.requestRender();
        }
    }

    /**
     * Selects the pen effect type.
     */
    public void setMode(int effectType) {
        renderer.setEffect(effectType);
    }

    /**
     * true draws continuously at once; false goes back to on-demand drawing after AFTER_TASTE_MS.
     * A later true cancels a pending switch back.
     */
    public void setContinuousRenderMode(boolean continuous) {
        if (continuous) {
            CommonHelpers.logInfo("DrawingView", "setContinuousRenderMode() : true");
            handler.removeMessages(0);
            setRenderMode(1);
        } else {
            handler.sendEmptyMessageDelayed(0, AFTER_TASTE_MS);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (strokeLayer != null) {
            strokeLayer.quit();
        }
    }
}
