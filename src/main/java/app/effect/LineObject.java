/*
 * Holds either a resource description or a point-sprite vertex buffer, reusing the Object fields
 * data, vertices and history for both. The no-argument constructor (type 1) allocates room for
 * 200,000 points of 14 floats each, plus a ParticleQueue that tracks points per stroke. addPoint
 * fills that buffer, bindAttributes maps it onto PointEffectShaderProgram, and
 * reCalculateDrawingTime rewrites start times when a stroke closes. The other constructors (type
 * 0) store ids, a bitmap or a filename, and toString describes them.
 */
package app.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

import app.collection.MultiTypeHolder;
import app.effect.buffer.ParticleQueue;
import app.shader.PointEffectShaderProgram;
import com.bumptech.glide.CommonHelpers;
import geometry.Vector3;

public final class LineObject {

    public final int type;
    public int capacity;
    public Object data;
    public Object vertices;
    public Object history;
    public int pointCount;

    /**
     * In the type 0 constructors, capacity holds a kind code instead of a size: 0 for ids, 1 for a
     * bitmap, 3 for a filename.
     */
    public LineObject(int[] ids) {
        this.type = 0;
        this.capacity = 0;
        this.data = ids;
    }

    public LineObject(Bitmap bitmap) {
        this.type = 0;
        this.capacity = 1;
        this.vertices = bitmap;
    }

    public LineObject(String filename) {
        this.type = 0;
        this.capacity = 3;
        this.history = filename;
    }

    public LineObject() {
        this.type = 1;
        int maxPoints = 200_000;
        // 14 floats per point
        float[] floats = new float[14 * maxPoints];
        this.data = floats;
        this.vertices = new MultiTypeHolder(floats);
        // 200,000 points × 14 floats = 2,800,000 floats held in memory.
        this.capacity = maxPoints;
        this.history = new ParticleQueue();
    }

    public void addPoint(
            int index,
            Vector3 point,
            int color1,
            int color2,
            float startTime,
            float endTime,
            float thickness
    ) {
        // Samples with a NaN x are dropped without touching any count.
        if (Float.isNaN(point.x)) {
            return;
        }
        int pos = pointCount * 14;
        // The check runs before any count changes, so a rejected point leaves pointCount and
        // pendingCount as they were. At most capacity points are stored.
        if (pointCount >= capacity) {
            CommonHelpers.logError("LineObject", "Point exceeds max count(" + capacity + ')');
            return;
        }
        pointCount++;
        ((ParticleQueue) history).pendingCount++;
        ((float[]) data)[pos] = index;
        ((float[]) data)[pos + 1] = point.x;
        ((float[]) data)[pos + 2] = point.y;
        ((float[]) data)[pos + 3] = point.z;
        ((float[]) data)[pos + 4] = (float) Color.red(color1) / 255.0F;
        ((float[]) data)[pos + 5] = (float) Color.green(color1) / 255.0F;
        ((float[]) data)[pos + 6] = (float) Color.blue(color1) / 255.0F;
        ((float[]) data)[pos + 7] = (float) Color.red(color2) / 255.0F;
        ((float[]) data)[pos + 8] = (float) Color.green(color2) / 255.0F;
        ((float[]) data)[pos + 9] = (float) Color.blue(color2) / 255.0F;
        ((float[]) data)[pos + 10] = startTime;
        ((float[]) data)[pos + 11] = endTime;
        ((float[]) data)[pos + 12] = thickness;
        ((float[]) data)[pos + 13] = 0.0F;

        // Point layout: 0 type, 1–3 position, 4–6 and 7–9 the two colours as 0..1 channels, 10
        // start time, 11 end time, 12 thickness, 13 zero; only this point's 14 floats are
        // uploaded.
        MultiTypeHolder vb = (MultiTypeHolder) vertices;
        vb.putVertices((float[]) data, pos, 14);
    }

    public void bindAttributes(PointEffectShaderProgram program) {
        // The stride is 56 bytes, and the first argument of each bind is a float offset into the
        // point.
        int stride = (Float.BYTES * 14);
        MultiTypeHolder vb = (MultiTypeHolder) vertices;

        vb.bindAttribute(0, program.typeLocation, 1, stride);
        vb.bindAttribute(1, program.positionLocation, 3, stride);
        vb.bindAttribute(4, program.colorLocation, 3, stride);
        vb.bindAttribute(10, program.pointStartTimeLocation, 1, stride);
        vb.bindAttribute(11, program.pointEndTimeLocation, 1, stride);
        vb.bindAttribute(12, program.pointThicknessLocation, 1, stride);
        vb.bindAttribute(13, program.unusedLocation, 1, stride);
    }

    public void reCalculateDrawingTime(float pressure) {
        ParticleQueue queue = (ParticleQueue) history;
        // Closes the pending stroke so that lastStrokeSize covers the points just added.
        queue.endStroke();
        int undoCount = queue.lastStrokeSize();
        int index = (pointCount - undoCount) * 14;

        // Reads the start time of the stroke's first point; a value of 0 leaves the stroke
        // untouched.
        float endTime = ((float[]) data)[index + 10];
        CommonHelpers.logInfo("LineObject", "reCalculateDrawingTime() : " + endTime);
        if (endTime == 0.0F) {
            return;
        }
        if (endTime > pressure) {
            endTime = pressure;
        }

        // Each point's start time drops by a shrinking step: a first start of 6, a cap of 4 and 4
        // points give interval 1, so the points lose 4, 3, 2 and 1.
        float interval = endTime / (float) undoCount;
        int count = pointCount - undoCount;
        int offset = 0;
        for (int i = count; i < pointCount; i++) {
            ((float[]) data)[(i * 14) + 10] -= endTime - ((float) offset * interval);
            int vertexOffset = i * 14;
            MultiTypeHolder vb = (MultiTypeHolder) vertices;
            vb.putVertices((float[]) data, vertexOffset, 14);
            offset++;
        }
    }

    @Override
    public String toString() {
        // Only type 0 objects get a custom description, in which capacity is printed as the type.
        switch (type) {
            default:
                return super.toString();

            case 0: {
                StringBuilder sb = new StringBuilder(
                        "type=" + capacity + ", "
                                + "color = "
                                + ((int[]) data == null ? null : Arrays.toString((int[]) data))
                                + "bitmap = " + ((Bitmap) vertices == null ? "not exist" : "exist")
                                + "animated Bitmaps = " + "not exist"
                );

                return sb.toString();
            }
        }
    }
}
