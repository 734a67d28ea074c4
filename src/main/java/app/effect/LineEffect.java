/*
 * Turns touch samples into a smoothed stroke of GPU points. For line types 0, 1, 2 and 5,
 * onProcess stores each sample as an Anchor whose weight comes from pressure. Once three anchors
 * exist it samples a quadratic Bezier between their midpoints, appending 3 to 40 colored points to
 * lineObject. onDraw draws pointCount points. Undo, redo and flush change pointCount by stroke
 * sizes from the line object's queue and move pointIndex, which sets the z of new points, between
 * the pendingIndices and redoIndices stacks.
 */
package app.effect;

import android.content.Context;
import android.opengl.GLES20;

import app.R;
import app.collection.MultiTypeHolder;
import app.lighting.ColorCycleEffect;
import app.lighting.ColorWheelEffect;
import app.lighting.Effect;
import app.lighting.SmoothColorWheelEffect;
import app.beltevan.preview.ConstraintInfo;
import app.shader.PointEffectShaderProgram;
import geometry.Anchor;
import geometry.Vector3;
import input.MotionEvent2;
import app.effect.buffer.ParticleQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public final class LineEffect extends ChainedEffect {
    public PointEffectShaderProgram lineShader;
    public LineObject lineObject;
    public ColorWheelEffect pointSettings;
    public ColorWheelEffect ribbonSettings;
    public SmoothColorWheelEffect dotSettings;
    public ColorCycleEffect textureSettings;
    public int[] textureIds;
    public float touchX;
    public float touchY;
    public float lineWidth;
    /**
     * After every event that reaches three anchors, the oldest one is dropped, so two anchors
     * carry over to the next event. It is cleared when a stroke starts.
     */
    public ArrayList<Anchor> points;
    public float widthRatio;
    /**
     * Counts processed events. New points get z = pointIndex / 10000.
     */
    public int pointIndex;
    public ArrayList<Integer> pendingIndices;
    /**
     * pointIndex values saved by undo and flush and restored by redo. They are discarded when a
     * stroke ends or on reset.
     */
    public final ArrayList<Integer> redoIndices = new ArrayList<Integer>();

    @Override
    public final void onSizeChange(final int n, final int n2) {
        // Ratio of surface width to scaledWidth, used to shrink widths while recording. Example:
        // 2160 / 1080 = 2 halves them.
        this.widthRatio = (float) n / ((EffectRenderer) super.manager.source).scaledWidth;
    }

    @Override
    public final void onReset() {
        final LineObject lineObject = this.lineObject;
        if (lineObject != null) {
            final ParticleQueue queue = (ParticleQueue) lineObject.history;
            ((Stack) queue.undoneSizes).clear();
            ((List) queue.strokeSizes).clear();
            queue.pendingCount = 0;
            lineObject.pointCount = 0;
            // 14 floats per point
            final float[] data = new float[lineObject.capacity * 14];
            lineObject.data = data;
            lineObject.vertices = new MultiTypeHolder(data);
        }
        ((Effect) super.settings).setPosition(0);
        this.pointIndex = 0;
        if (this.pendingIndices != null) {
            this.pendingIndices.clear();
        }
        this.redoIndices.clear();
    }

    @Override
    public final void onSubCreate() {
        com.bumptech.glide.CommonHelpers.logDebug("LineEffect", "onSubCreate()");
        final Context context = super.context;
        this.lineShader = new PointEffectShaderProgram(context, R.raw.point_vertex_shader, R.raw.point_fragment_shader);
        if (this.lineObject == null) {
            this.lineObject = new LineObject();
        }
        this.textureIds = com.bumptech.glide.d_2.loadTextures(context, new int[] { R.drawable.point4_2, R.drawable.brush_dust });
        this.pendingIndices = new ArrayList<Integer>();
    }

    @Override
    public final void onSubDestroy() {
        // Unlike FlourEffect, this has no null checks, so onSubCreate must have run.
        GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
        this.lineShader.delete();
    }

    @Override
    public final void onProcess(final MotionEvent2 ef, final int n, final ConstraintInfo loc, final int n2) {
        if (!isLineAction(n)) {
            return;
        }
        final int action = ef.action;
        final float x = ef.x;
        final float y = ef.y;
        // The width comes from pressure and level through the type's settings. getSettings returns
        // null for other types, which the isLineAction check already excludes.
        final float computeAlpha = this.getSettings(n).computeAlpha(ef.pressure, n2);
        final ArrayList<Anchor> points = this.points;
        switch (action) {
            // Action 0 starts a stroke. It resets the queue's pending count, clears the anchors
            // and saves pointIndex so that undo can restore it.
            case 0: {
                final LineObject lineObject = this.lineObject;
                if (lineObject == null) {
                    com.bumptech.glide.CommonHelpers.logError("LineEffect", "mLineObject is null");
                } else {
                    ((ParticleQueue) lineObject.history).pendingCount = 0;
                    points.clear();
                    this.touchX = x;
                    this.touchY = y;
                    this.lineWidth = computeAlpha;
                    this.pendingIndices.add(this.pointIndex);
                }
                break;
            }
            case 1:
            case 2: {
                this.touchX = x;
                this.touchY = y;
                this.lineWidth = computeAlpha;
                break;
            }
            // Any other action keeps the previous touch position and width, so that position is
            // appended again below.
            default: {
                break;
            }
        }
        ++this.pointIndex;
        final float timeOffset = ef.time;
        final float n3 = timeOffset + super.scaleY;
        final Effect settings = this.getSettings(n);
        final Vector3 vec3 = new Vector3(this.touchX, this.touchY, 0.0f);
        // Example: lineWidth 0.1 gives (1.0)^2 * 100 = 100. While recording this is divided by
        // widthRatio, and it is always multiplied by objectScale.
        float n4 = (float)Math.pow(lineWidth * 10.0, 2.0) * 100.0f;
        if (this.isRecording()) {
            n4 /= this.widthRatio;
        }
        final float n5 = n4 * ((EffectRenderer)super.manager.source).objectScale;
        points.add(new Anchor(vec3, n5));
        final int size = points.size();
        if (size > 2) {
            // smooth the last three anchors with a quadratic Bezier between their midpoints
            for (int i = 2; i < size; ++i) {
                final Anchor j2 = points.get(i - 2);
                final Anchor j3 = points.get(i - 1);
                final Anchor j4 = points.get(i);
                final Vector3 vec4 = j2.point.midpoint(j3.point);
                final Vector3 vec5 = j3.point.midpoint(j4.point);
                final float weight = j4.weight;
                final int min = Math.min(40, Math.max((int)(vec4.distanceTo(vec5) / settings.scaleValue(weight)), 3));
                final float n6 = 1.0f / min;
                float fLevel = 0.0f;
                for (int j5 = 0; j5 < min; ++j5) {
                    final float n7 = 1.0f - fLevel;
                    final float n8 = fLevel * fLevel;
                    final float n9 = n7 * n7;
                    final float n10 = n7 * 2.0f * fLevel;
                    final Vector3 vec6 = vec4.scale(n9).plus(j3.point.scale(n10)).plus(vec5.scale(n8));
                    final float n11 = j3.weight;
                    // The weight uses the same Bernstein coefficients over (wA+wB)/2, wB and
                    // (wB+wC)/2, so it changes smoothly between samples.
                    final float weight2 = n10 * n11 + (j2.weight + n11) * 0.5f * n9 + (n11 + weight) * 0.5f * n8;
                    // The settings are positioned at the index the new point will take before its
                    // colors are read.
                    settings.setPosition(this.lineObject.pointCount);
                    // Every point from one event shares this depth. The 250th event gives 0.025.
                    vec6.z = this.pointIndex / 10000.0f;
                    this.lineObject.addPoint(n, vec6, settings.getEndColor(loc), settings.getStartColor(loc), timeOffset, n3, weight2);
                    fLevel += n6;
                }
            }
            for (int k = 0; k < size - 2; ++k) {
                points.remove(k);
            }
        }
        // A finished stroke recomputes the drawing time and drops the redo history, because a new
        // stroke replaces what was undone.
        if (action == 1) {
            this.lineObject.reCalculateDrawingTime(super.scaleX);
            this.redoIndices.clear();
        }
    }

    @Override
    public final void onDraw(final float[] array, final float n, final boolean b) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glDepthMask(false);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        if (lineShader != null) {
            lineShader.use();
            this.lineShader.setUniforms(android.support.v4.media.session.a_2.setZOrder(array, 0.2f), n, this.textureIds, super.scale, b);
            this.lineObject.bindAttributes(this.lineShader);
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, this.lineObject.pointCount);
        }
        GLES20.glDepthMask(true);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public final void onTouchEnd(final int n) {
        if (isLineAction(n)) {
            final LineObject lineObject = this.lineObject;
            final int pendingCount = ((ParticleQueue) lineObject.history).redo();
            // Redo adds the restored stroke size back. Unlike undo, this path does not clamp
            // pointCount.
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, lineObject.pointCount += pendingCount);
            ((Effect) super.settings).setPosition(this.lineObject.pointCount);
            // The current index is pushed back for a later undo, and the last one saved by undo is
            // resumed.
            if (!this.redoIndices.isEmpty()) {
                this.pendingIndices.add(this.pointIndex);
                this.pointIndex = this.redoIndices.remove(this.redoIndices.size() - 1);
            }
        }
    }

    @Override
    public final void flushLine() {
        final LineObject lineObject = this.lineObject;
        // Undoes every stroke. For each one, the current index goes to redoIndices and a saved one
        // is popped, falling back to 0.
        while (((ParticleQueue) lineObject.history).lastStrokeSize() > 0) {
            final ParticleQueue particleQueue = (ParticleQueue) lineObject.history;
            final int pollCount = particleQueue.undo();
            lineObject.pointCount -= pollCount;
            if (lineObject.pointCount < 0) {
                lineObject.pointCount = 0;
            }
            this.redoIndices.add(this.pointIndex);
            this.pointIndex = this.popIndex();
        }
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, lineObject.pointCount);
        ((Effect) super.settings).setPosition(this.lineObject.pointCount);
    }

    @Override
    public final void onTouchUndo(final int n) {
        if (isLineAction(n)) {
            final LineObject lineObject = this.lineObject;
            final int pollCount = ((ParticleQueue) lineObject.history).undo();
            lineObject.pointCount -= pollCount;
            if (lineObject.pointCount < 0) {
                lineObject.pointCount = 0;
            }
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, lineObject.pointCount);
            ((Effect) super.settings).setPosition(this.lineObject.pointCount);
            // redoIndices only gets the current index when a saved index exists, but pointIndex is
            // popped either way and becomes 0 when none is left.
            if (!this.pendingIndices.isEmpty()) {
                this.redoIndices.add(this.pointIndex);
            }
            this.pointIndex = this.popIndex();
        }
    }

    public static boolean isLineAction(final int n) {
        // These are the same four types that getSettings returns a non-null Effect for.
        return n == 0 || n == 1 || n == 2 || n == 5;
    }

    public final Effect getSettings(final int n) {
        // Each type's settings object is created on first use and then reused. Type 5 starts with
        // position -1.
        switch (n) {
            default: {
                return null;
            }
            case 5: {
                if (this.textureSettings == null) {
                    final ColorCycleEffect effect = new ColorCycleEffect();
                    effect.position = -1;
                    this.textureSettings = effect;
                }
                return this.textureSettings;
            }
            case 2: {
                if (this.dotSettings == null) {
                    this.dotSettings = new SmoothColorWheelEffect(1);
                }
                return this.dotSettings;
            }
            case 1: {
                if (this.ribbonSettings == null) {
                    this.ribbonSettings = new ColorWheelEffect(1);
                }
                return this.ribbonSettings;
            }
            case 0: {
                if (this.pointSettings == null) {
                    this.pointSettings = new ColorWheelEffect(2);
                }
                return this.pointSettings;
            }
        }
    }

    public final int popIndex() {
        // Pops the most recently saved index, or returns 0 when none is saved.
        if (!this.pendingIndices.isEmpty()) {
            return this.pendingIndices.remove(this.pendingIndices.size() - 1);
        }
        return 0;
    }

    public LineEffect(final Context context, final Effect effect, final EffectManager manager) {
        super(context, effect, manager);
    }
}
