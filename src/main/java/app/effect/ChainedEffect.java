/*
 * Links effects into a chain through child: each final public method runs this node's hook first
 * and then forwards the same call to child, so a call on the head reaches every node in order.
 * Subclasses supply the hooks. onUpdate and flush only forward and do no work in the node itself,
 * and getPointCapacity returns the largest value found along the chain.
 */
package app.effect;

import android.content.Context;

import app.lighting.BaseTemperature;
import input.MotionEvent2;
import app.beltevan.preview.ConstraintInfo;

public abstract class ChainedEffect extends EffectBase {

    public ChainedEffect child;
    /**
     * Fixed at -1 for every chained effect.
     */
    public final int index;
    public float scaleX;
    public float scaleY;

    public ChainedEffect(
            Context context,
            BaseTemperature source,
            EffectManager manager
    ) {
        super(context, source, manager);
        this.index = -1;
        // scaleX and scaleY stay -1 until setScale pushes values down the chain.
        this.scaleX = -1.0F;
        this.scaleY = -1.0F;
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        this.onSizeChange(width, height);

        if (this.child != null) {
            this.child.onSizeChanged(width, height);
        }
    }

    @Override
    public final void onCreate() {
        this.onSubCreate();
        if (this.child != null) {
            this.child.onCreate();
        }
    }

    @Override
    public final void onDestroy() {
        this.onSubDestroy();
        if (this.child != null) {
            this.child.onDestroy();
        }

    }

    @Override
    public final void onUpdate() {
        if (this.child != null) {
            this.child.onUpdate();
        }

    }

    public final void reset() {
        this.onReset();
        if (this.child != null) {
            this.child.reset();
        }

    }

    public final void process(MotionEvent2 event, int type, ConstraintInfo info, int layoutIndex) {
        this.onProcess(event, type, info, layoutIndex);
        if (this.child != null) {
            this.child.process(event, type, info, layoutIndex);
        }

    }

    /**
     * Recursively takes the maximum of each node's getDefaultKelvin: an own value of 100 with a
     * child value of 300 returns 300.
     */
    public int getPointCapacity() {
        int capacity = ((BaseTemperature) this.settings).getDefaultKelvin();
        if (this.child != null) {
            int childCapacity = this.child.getPointCapacity();
            if (capacity <= childCapacity) {
                capacity = childCapacity;
            }
        }

        return capacity;
    }

    public final void draw(float[] matrix, float frameTime, boolean forceDraw) {
        this.onDraw(matrix, frameTime, forceDraw);
        if (this.child != null) {
            this.child.draw(matrix, frameTime, forceDraw);
        }

    }

    public final void flush() {
        if (this.child != null) {
            this.child.flush();
        }

    }

    public abstract void onSizeChange(int width, int height);

    public abstract void onReset();

    public abstract void onSubCreate();

    public abstract void onSubDestroy();

    public abstract void onProcess(MotionEvent2 event, int type, ConstraintInfo info, int layoutIndex);

    public abstract void onDraw(float[] matrix, float frameTime, boolean forceDraw);

    public abstract void onTouchEnd(int type);

    public abstract void flushLine();

    public abstract void onTouchUndo(int type);

    /**
     * Only type reaches onTouchEnd; action is just forwarded to the child.
     */
    public final void endTouch(int action, int type) {
        this.onTouchEnd(type);
        if (this.child != null) {
            this.child.endTouch(action, type);
        }

    }

    public final void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        if (this.child != null) {
            this.child.setScale(scaleX, scaleY);
        }

    }

    public final void clearLine(int type) {
        this.flushLine();
        if (this.child != null) {
            this.child.clearLine(type);
        }

    }

    /**
     * As with endTouch, onTouchUndo receives type while action only travels down the chain.
     */
    public final void undo(int action, int type) {
        this.onTouchUndo(type);
        if (this.child != null) {
            this.child.undo(action, type);
        }

    }
}
