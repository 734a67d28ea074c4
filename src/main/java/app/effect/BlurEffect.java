/*
 * Turns touch samples into a smoothed trail of point sprites and renders it through a chain of
 * three off-screen targets. onProcess collects anchors for each event, samples a quadratic curve
 * through each run of three anchors and appends the samples to the shared LineObject buffer.
 * indexStack and redoIndexStack save pointIndex at stroke boundaries, so undo and redo restore the
 * depth counter in step with the ParticleQueue stroke history. onDraw draws the points into fboA
 * at one third of the frame size, blurs texA into fboB and texB into fboC, then composites texC
 * onto the default framebuffer. onSubCreate must run before processing or drawing, because it
 * creates the programs, buffers and stacks those paths dereference.
 */
package app.effect;

import android.content.Context;
import android.opengl.GLES20;
import android.support.v4.media.session.a_2;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.collection.MultiTypeHolder;
import app.effect.buffer.ImageState;
import app.effect.buffer.ParticleQueue;
import app.lighting.BaseTemperature;
import app.lighting.ColorWheelEffect;
import app.lighting.Effect;
import app.lighting.SmoothColorWheelEffect;
import app.media.DeviceUtil;
import app.shader.BlurShaderProgram;
import app.shader.PointEffectShaderProgram;
import input.MotionEvent2;
import com.bumptech.glide.CommonHelpers;
import com.bumptech.glide.d_2;
import geometry.Anchor;
import geometry.Vector3;
import app.beltevan.preview.ConstraintInfo;

public final class BlurEffect extends ChainedEffect {

    public BlurShaderProgram shaderProgram;
    public ImageState quad;
    public float blurStepX;
    public float blurStepY;
    public float blurRadius;
    public PointEffectShaderProgram lineProgram;
    public LineObject lineObject;
    public int[] textureIds;
    /**
     * Counts accepted events; every sample produced from one event gets z = pointIndex / 10000.
     */
    public int pointIndex;
    /**
     * pointIndex values saved at each stroke start (action 0) and before each redo; undo pops them
     * back.
     */
    public ArrayList indexStack;
    /**
     * Curve anchors of the current stroke; the trim in onProcess leaves at most the last two
     * between events.
     */
    public ArrayList points;
    /**
     * pointIndex values pushed by undo and popped by redo; it is cleared when a stroke ends and on
     * reset, so redo only follows an undo.
     */
    private final ArrayList redoIndexStack = new ArrayList();
    public ColorWheelEffect primaryWidthCurve;
    public SmoothColorWheelEffect secondaryWidthCurve;
    /**
     * Last position and curve-mapped pressure; events with actions other than 0, 1 and 2 reuse
     * these values for their anchor.
     */
    public float lastX;
    public float lastY;
    public float lastPressure;

    public BlurEffect(
            Context context,
            BaseTemperature source,
            EffectManager manager
    ) {
        super(context, source, manager);
    }

    /**
     * Returns the most recently saved pointIndex, or 0 when nothing is saved, so undoing past the
     * first stroke restarts counting from zero.
     */
    public final int popIndex() {
        return !this.indexStack.isEmpty() ? ((Number)
                this.indexStack.remove(this.indexStack.size() - 1)).intValue() : 0;
    }

    @Override
    public final void onSizeChange(int width, int height) {
        CommonHelpers.logDebug("BlurEffect", "onSubChange()");

        float ratio = width / (float) height;
        ImageState quad = this.quad;
        float f = -ratio;
        float[] v = new float[]{0.0F, f, ratio, ratio, f, f};

        for (int i = 0; i < 6; i++) {
            int pos = i * 4;
            ImageState.textureVertices[pos] = v[i];
            MultiTypeHolder vb = quad.vertexBuffer;
            vb.putVertices(ImageState.textureVertices, pos, 1);
        }

    }

    @Override
    public final void onReset() {
        LineObject lineObject = this.lineObject;
        if (lineObject != null) {
            ParticleQueue queue = (ParticleQueue) lineObject.history;
            ((Stack) queue.undoneSizes).clear();
            ((List) queue.strokeSizes).clear();
            queue.pendingCount = 0;

            lineObject.pointCount = 0;

            lineObject.data = new float[14 * lineObject.capacity];
            lineObject.vertices = new MultiTypeHolder((float[]) lineObject.data);
        }
        ((Effect) this.settings).setPosition(0);
        this.pointIndex = 0;

        // indexStack only exists after onSubCreate, so a reset before creation skips it.
        if (this.indexStack != null) {
            this.indexStack.clear();
        }
        this.redoIndexStack.clear();
    }

    @Override
    public final void onSubCreate() {
        CommonHelpers.logDebug("BlurEffect", "onSubCreate()");
        this.lineProgram = new PointEffectShaderProgram(this.context, 2131689473, 2131689472);

        // An existing LineObject is kept, so its points and history carry over when onSubCreate
        // runs again.
        if (this.lineObject == null) {
            this.lineObject = new LineObject();
        }

        this.textureIds = d_2.loadTextures(this.context, ((Effect) this.settings).getResourceIds());
        this.indexStack = new ArrayList();

        CommonHelpers.logDebug("BlurEffect", "createShaderProgram");

        this.shaderProgram = new BlurShaderProgram(this.context);
        ImageState imageState = new ImageState();
        imageState.vertexBuffer = new MultiTypeHolder(ImageState.textureVertices);

        this.quad = imageState;
    }

    @Override
    public final void onSubDestroy() {
        int[] textures = new int[]{textureIds[0]};
        GLES20.glDeleteTextures(1, textures, 0);

        lineProgram.delete();
    }

    @Override
    public final void onProcess(
            MotionEvent2 event,
            int type,
            ConstraintInfo info,
            int layoutIndex
    ) {
        // selectWidthCurve has curves only for types 1 and 2 and returns null for any other type,
        // so other types stop here.
        if (type != 1 && type != 2) {
            return;
        }

        int action = event.action;
        float x = event.x;
        float y = event.y;
        float pressure = event.pressure;
        // alpha is the pressure mapped through the type's width curve, not the raw pressure; it
        // feeds the anchor weight below.
        float alpha = selectWidthCurve(type).computeAlpha(event.pressure, layoutIndex);

        ArrayList points = this.points;
        switch (action) {
            // Action 0 starts a stroke: the pending point count and the anchors are reset, and the
            // current pointIndex is saved so an undo can restore it.
            case 0: {
                LineObject lineObject = this.lineObject;
                if (lineObject == null) {
                    CommonHelpers.logError("BlurEffect", "mLineObject is null");
                } else {
                    ParticleQueue particleQueue = (ParticleQueue) lineObject.history;
                    particleQueue.pendingCount = 0;

                    points.clear();
                    this.lastX = x;
                    this.lastY = y;
                    this.lastPressure = alpha;
                    this.indexStack.add(this.pointIndex);
                }
                break;
            }

            case 1:
            case 2: {
                this.lastX = x;
                this.lastY = y;
                this.lastPressure = alpha;
                break;
            }
        }

        this.pointIndex++;

        float pointStartTime = event.time;
        // The end time is the event time plus scaleY, which stays -1 until setScale is called.
        float pointEndTime = pointStartTime + scaleY;
        ColorWheelEffect effect = selectWidthCurve(type);
        Vector3 point = new Vector3(lastX, lastY, 0.0f);
        // Weight grows with the square of the mapped pressure: alpha 0.1 gives (0.1*10)^2*100 =
        // 100 and alpha 0.2 gives 400, each multiplied by the renderer's objectScale.
        float weight = ((float) Math.pow(lastPressure * 10.0, 2.0) * 100.0f) * ((EffectRenderer) manager.source).objectScale;
        points.add(new Anchor(point, weight));
        ArrayList arrayList2 = points;
        int size = arrayList2.size();
        boolean isLeftHanded = DeviceUtil.isLeftHanded(context);
        // A segment needs three anchors, so with fewer the anchor is only stored. Because the trim
        // below leaves two anchors, each later event yields one segment.
        if (size > 2) {
            for (int i = 2; i < size; ++i) {
                Anchor key1 = (Anchor) arrayList2.get(i - 2);
                Anchor key2 = (Anchor) arrayList2.get(i - 1);
                Anchor key3 = (Anchor) arrayList2.get(i);
                // quadratic Bézier from the first midpoint to the second, with key2 as control point
                Vector3 lastMidPoint = key1.point.midpoint(key2.point);
                Vector3 nextPoint = key3.point;
                Vector3 controlPoint = key2.point;
                Vector3 nextMidPoint = controlPoint.midpoint(nextPoint);
                float nextWeight = key3.weight;
                pressure = effect.scaleValue(nextWeight);
                // The sample count is the segment length divided by the spacing the curve derives
                // from the end weight, clamped to 3..40: length 50 with spacing 5 gives 10, length
                // 2 gives 3 and length 1000 gives 40.
                float newDistance = lastMidPoint.distanceTo(nextMidPoint);
                float f = (float) ((int) (newDistance / pressure));
                int count = Math.min(40, Math.max((int) f, 3));
                float inc = 1.0f / (float) count;
                float T = 0.0f;
                // T runs 0, 1/count, … (count-1)/count and never reaches 1, so the end midpoint is
                // drawn by the next segment, where it is the start point at T = 0.
                for (int j = 0; j < count; T += inc) {
                    float weightSeq;
                    float Q = (1.0f - T) * (1.0f - T);
                    float R = (1.0f - T) * 2.0f * T;
                    float S = T * T;
                    Vector3 pointC = lastMidPoint.scale(Q).plus(controlPoint.scale(R)).plus(nextMidPoint.scale(S));
                    float controlWeight = key2.weight;
                    // The weight uses the same Bernstein factors Q, R and S over the two midpoint
                    // weights and key2's weight, so thickness changes as smoothly as position.
                    float pWeight = (controlWeight + nextWeight) * 0.5F * S
                            + (R * controlWeight + (key1.weight + controlWeight) * 0.5F * Q);
                    // On a left-handed device each sample is drawn at 0.68 of its weight.
                    if (!isLeftHanded) {
                        weightSeq = pWeight;
                    } else {
                        weightSeq = (float) ((double) pWeight * 0.68D);
                    }
                    LineObject lineObject = this.lineObject;
                    int countBefore = lineObject.pointCount;
                    // z = pointIndex / 10000, so 250 gives 0.025; addPoint drops samples whose x
                    // is NaN and logs an error once the buffer is full.
                    pointC.z = (float) this.pointIndex / 10000f;
                    lineObject.addPoint(
                            type,
                            pointC,
                            info.anchorId,
                            info.layoutId,
                            pointStartTime,
                            pointEndTime,
                            weightSeq
                    );
                    ++j;
                }
            }

            // With three anchors only index 0 is removed, which keeps the last two as the start of
            // the next segment.
            for (int i = 0; i < size - 2; ++i) {
                arrayList2.remove(i);
            }
        }

        // Action 1 ends the stroke: its start times are redistributed with a cap of scaleX, and a
        // new stroke discards any pending redo.
        if (action == 1) {
            this.lineObject.reCalculateDrawingTime(scaleX);
            this.redoIndexStack.clear();
        }
    }

    @Override
    public final void onDraw(float[] matrix, float frameTime, boolean forceDraw) {
        if (shaderProgram != null) {
            if (((EffectRenderer) manager.source).framebuffersCreated) {
                // The point and blur passes run at a third of the frame size, so 1080x1920 renders
                // into 360x640; the full framebuffer projection is restored after the third pass.
                int width = this.getFrameSize().getWidth() / 3;
                int height = this.getFrameSize().getHeight() / 3;
                ((EffectRenderer) manager.source).updateProjection(width, height);

                int[] b = new int[6];
                b[0] = ((EffectRenderer) manager.source).fboA;
                b[1] = ((EffectRenderer) manager.source).texA;
                b[2] = ((EffectRenderer) manager.source).fboB;
                b[3] = ((EffectRenderer) manager.source).texB;
                b[4] = ((EffectRenderer) manager.source).fboC;
                b[5] = ((EffectRenderer) manager.source).texC;
                int[] buffers = b;
                // Pass 1: the points go into fboA with blending off, so each fragment replaces
                // what is already there.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, buffers[0]);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                GLES20.glDisable(GLES20.GL_BLEND);

                if (this.lineProgram != null) {
                    this.lineProgram.use();
                    this.lineProgram.setUniforms(a_2.setZOrder(matrix, 0.0f),
                            frameTime,
                            this.textureIds,
                            scale,
                            false);

                    lineObject.bindAttributes(this.lineProgram);
                    GLES20.glDrawArrays(GLES20.GL_POINTS, 0, lineObject.pointCount);
                }

                GLES20.glEnable(GLES20.GL_BLEND);
                // Pass 2 blurs texA into fboB; the colour factors ONE and ONE_MINUS_SRC_COLOR give
                // a screen-style add, and alpha blends as premultiplied.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, buffers[2]);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR,
                        GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

                shaderProgram.use();
                shaderProgram.setUniforms(a_2.setZOrder(matrix, 0.1f), buffers[1],
                        1, blurStepX, blurStepY, blurRadius);

                quad.bindAttributes(shaderProgram);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6);

                GLES20.glDisable(GLES20.GL_BLEND);
                // Pass 3 blurs texB into fboC without blending, using a different mode argument
                // than pass 2.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, buffers[4]);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                shaderProgram.use();
                shaderProgram.setUniforms(a_2.setZOrder(matrix, 0.1f), buffers[3],
                        2, blurStepX, blurStepY, blurRadius);

                quad.bindAttributes(shaderProgram);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6);

                Size size2 = new Size(((EffectRenderer) manager.source).getFrameBufferWidth(), ((EffectRenderer) manager.source).getFrameBufferHeight());
                int width2 = size2.getWidth();
                Size size3 = new Size(((EffectRenderer) manager.source).getFrameBufferWidth(), ((EffectRenderer) manager.source).getFrameBufferHeight());
                int height2 = size3.getHeight();
                ((EffectRenderer) manager.source).updateProjection(width2, height2);

            }

            // Final pass: texC is drawn onto the default framebuffer with premultiplied-alpha
            // blending, whenever the framebuffers exist.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            EffectRenderer source = (EffectRenderer) manager.source;
            if (source.framebuffersCreated) {
                int[] b = new int[6];
                b[0] = source.fboA;
                b[1] = source.texA;
                b[2] = source.fboB;
                b[3] = source.texB;
                b[4] = source.fboC;
                b[5] = source.texC;
                int[] buffers = b;
                GLES20.glEnable(GLES20.GL_BLEND);
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

                shaderProgram.use();
                shaderProgram.setUniforms(a_2.setZOrder(matrix, 0.1f), buffers[5],
                        0, blurStepX, blurStepY, blurRadius);

                quad.bindAttributes(shaderProgram);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6);
                GLES20.glDisable(GLES20.GL_BLEND);
            }

        }
    }

    @Override
    public final void onTouchEnd(int action) {
        if (action == 1 || action == 2) {
            LineObject lineObject = this.lineObject;
            int count = ((ParticleQueue) lineObject.history).redo();
            lineObject.pointCount += count;
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, lineObject.pointCount);

            Effect effect = (Effect) this.settings;
            int position = this.lineObject.pointCount;
            effect.setPosition(position);

            if (!this.redoIndexStack.isEmpty()) {
                this.indexStack.add(this.pointIndex);
                this.pointIndex = ((Number) this.redoIndexStack.remove(this.redoIndexStack.size() - 1)).intValue();
            }
        }

    }

    @Override
    public final void flushLine() {
        LineObject lineObject = this.lineObject;
        while (true) {
            ParticleQueue particleQueue = (ParticleQueue) lineObject.history;
            if (particleQueue.lastStrokeSize() <= 0) {
                break;
            }

            lineObject.pointCount -= particleQueue.undo();
            if (lineObject.pointCount < 0) {
                lineObject.pointCount = 0;
            }
        }

        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, lineObject.pointCount);

    }

    @Override
    public final void onTouchUndo(int action) {
        if (action == 1 || action == 2) {
            LineObject lineObject = this.lineObject;
            lineObject.pointCount -= ((ParticleQueue) lineObject.history).undo();
            if (lineObject.pointCount < 0) {
                lineObject.pointCount = 0;
            }

            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, lineObject.pointCount);

            Effect effect = (Effect) this.settings;
            int position = this.lineObject.pointCount;
            effect.setPosition(position);

            this.redoIndexStack.add(this.pointIndex);
            this.pointIndex = this.popIndex();
        }

    }

    /**
     * Lazily creates one curve per type and reuses it on later calls; both curves are built with
     * argument 1.
     */
    public final ColorWheelEffect selectWidthCurve(int type) {
        switch (type) {
            default:
                return null;

            case 1: {
                if (this.primaryWidthCurve == null) {
                    this.primaryWidthCurve = new ColorWheelEffect(1);
                }
                return this.primaryWidthCurve;
            }

            case 2: {
                if (this.secondaryWidthCurve == null) {
                    this.secondaryWidthCurve = new SmoothColorWheelEffect(1);
                }
                return this.secondaryWidthCurve;
            }

        }
    }
}
