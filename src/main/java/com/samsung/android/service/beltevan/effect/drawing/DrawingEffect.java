/*
 * Connects effects into a linked chain so that a lifecycle, drawing-event, undo or save call made
 * on the head reaches every node in link order. Each forwarding method first runs the node's own
 * abstract onSub* hook and then repeats the same call, with the same arguments, on the next node,
 * until a node with no successor is reached. Subclasses supply only the hooks. The link and the id
 * are set by whoever builds the chain, and the factory sets both before the chain is used.
 * getAfterTasteInMills walks the chain recursively to report the largest value.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import android.content.Context;

import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeData;
import com.samsung.android.service.beltevan.effect.Effect;
import com.samsung.android.service.beltevan.effect.EffectConfig;
import com.samsung.android.service.beltevan.effect.EffectRenderer;
import com.samsung.android.service.beltevan.strokemanager.DrawingEvent;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;

/**
 * A singly linked chain of effects. Each call runs this node's onSub* step first and then forwards
 * it to the next node, so earlier nodes draw beneath later ones.
 */
public abstract class DrawingEffect extends Effect {
    /**
     * Stays -1 until setId is called. The factory sets it mainly on the head of a chain.
     */
    private int mId = -1;
    /**
     * Null marks the tail, and every forwarding method stops there.
     */
    private DrawingEffect mNextDrawingEffect;

    public DrawingEffect(Context context, EffectConfig effectConfig, EffectRenderer.EffectRequester effectRequester) {
        super(context, effectConfig, effectRequester);
    }

    public void setId(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    /**
     * Nothing checks for cycles. A cycle would make every forwarded call recurse until
     * StackOverflowError.
     */
    public void setNextDrawingEffect(DrawingEffect drawingEffect) {
        mNextDrawingEffect = drawingEffect;
    }

    @Override
    public int getAfterTasteInMills() {
        // The config must be a DrawingEffectConfig. The chain's value is the largest across all
        // nodes, e.g. 1000 and 6000 give 6000.
        DrawingEffectConfig currentEffectConfig = (DrawingEffectConfig) getEffectConfig();
        int currentEffectAfterTaste = currentEffectConfig.getAfterTasteInMills();

        if (mNextDrawingEffect != null) {
            int childEffectAfterTaste = mNextDrawingEffect.getAfterTasteInMills();
            currentEffectAfterTaste = (currentEffectAfterTaste > childEffectAfterTaste) ? currentEffectAfterTaste
                    : childEffectAfterTaste;
        }

        return currentEffectAfterTaste;
    }

    /**
     * A node after the head is created only through this forwarding. If it is linked after the
     * head's onCreate has run, its onSubCreate is never called.
     */
    @Override
    public void onCreate() {
        onSubCreate();

        if (mNextDrawingEffect != null) {
            mNextDrawingEffect.onCreate();
        }
    }

    @Override
    public void onChange(int width, int height) {
        onSubChange(width, height);

        if (mNextDrawingEffect != null) {
            mNextDrawingEffect.onChange(width, height);
        }
    }

    @Override
    public void onPause() {
        onSubPause();

        if (mNextDrawingEffect != null) {
            mNextDrawingEffect.onPause();
        }
    }

    /**
     * Nodes draw one after another, so GL state that an earlier node leaves behind, such as a
     * bound framebuffer or blend mode, is still in effect when the next node's onSubDraw starts.
     */
    @Override
    public void onDraw(float[] viewProjectionMatrix, boolean isScreenOffRenderMode) {
        onSubDraw(viewProjectionMatrix, isScreenOffRenderMode);

        if (mNextDrawingEffect != null) {
            mNextDrawingEffect.onDraw(viewProjectionMatrix, isScreenOffRenderMode);
        }
    }

    @Override
    public void onRestoreLastScene(int savedEventCount) {
        // savedEventCount is not passed to this node's onSub* step; it is only forwarded down the
        // chain.
        onSubRestoreLastScene();

        if (mNextDrawingEffect != null) {
            mNextDrawingEffect.onRestoreLastScene(savedEventCount);
        }
    }

    @Override
    public void clearAll() {
        onSubClearAll();

        if (mNextDrawingEffect != null) {
            mNextDrawingEffect.clearAll();
        }
    }

    @Override
    public void onDestroy() {
        onSubDestroy();

        if (mNextDrawingEffect != null) {
            mNextDrawingEffect.onDestroy();
        }
    }

    /**
     * Every node gets the same event, color and pen size, and a node whose hook ignores the event
     * still forwards it.
     */
    @Override
    public void dispatchDrawingEvent(DrawingEvent drawingEvent, StrokeColor strokeColor, int touchToolPenSize) {
        onSubDispatchDrawingEvent(drawingEvent, strokeColor, touchToolPenSize);

        if (mNextDrawingEffect != null) {
            mNextDrawingEffect.dispatchDrawingEvent(drawingEvent, strokeColor, touchToolPenSize);
        }
    }

    /**
     * savedEventCount is only forwarded. Because onSubUndoLastStroke takes no argument, each node
     * must keep its own per-stroke history to undo.
     */
    @Override
    public void undoLastStroke(int savedEventCount) {
        onSubUndoLastStroke();

        if (mNextDrawingEffect != null) {
            mNextDrawingEffect.undoLastStroke(savedEventCount);
        }
    }

    /**
     * Every node receives the same data object reference.
     */
    public void setEffectCustomizeData(EffectCustomizeData effectCustomizeData) {
        onSubSetEffectCustomizeData(effectCustomizeData);

        if (mNextDrawingEffect != null) {
            mNextDrawingEffect.setEffectCustomizeData(effectCustomizeData);
        }
    }

    public void onSaveFinished() {
        onSubSaveFinished();

        if (mNextDrawingEffect != null) {
            mNextDrawingEffect.onSaveFinished();
        }
    }

    /**
     * In this class each hook is called by exactly one forwarding method, and only for its own
     * node.
     */
    public abstract void onSubCreate();

    public abstract void onSubChange(int width, int height);

    public abstract void onSubPause();

    /**
     * Receives the same matrix and render-mode flag that were passed to the head.
     */
    public abstract void onSubDraw(float[] viewProjectionMatrix, boolean isScreenOffRenderMode);

    public abstract void onSubRestoreLastScene();

    public abstract void onSubClearAll();

    public abstract void onSubDestroy();

    public abstract void onSubDispatchDrawingEvent(DrawingEvent drawingEvent, StrokeColor strokeColor,
                                                   int touchToolPenSize);

    public abstract void onSubUndoLastStroke();

    public abstract void onSubSetEffectCustomizeData(EffectCustomizeData effectCustomizeData);

    public abstract void onSubSaveFinished();

}
