/*
 * Base for drip parts. It owns each part's vertex array and buffer, its start time, position,
 * colour, pen size and length level, and the shared x, y, z, r, g, b layout. Subclasses rebuild
 * mVertex in draw(currentTime) from the elapsed time. bindData must point the shader at the buffer
 * first, and glDraw issues the draw call, a fan by default.
 */
package com.samsung.android.service.beltevan.effect.opengl.objects;

import android.opengl.GLES20;

import com.samsung.android.service.beltevan.effect.opengl.GLConstants;
import com.samsung.android.service.beltevan.effect.opengl.data.VertexArray;
import com.samsung.android.service.beltevan.effect.opengl.programs.DrippingShaderProgram;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;

/**
 * 모든 Dripping Object를 표현하는 class<br>
 *
 * <p>
 * opengl 데이터 전달을 위한 vertex.data, vertexArray를 갖는다.
 * bindData() 함수를 통해서 데이터를 넘기고,
 * draw() 에서 vertex.data를 업데이트 한다.
 *
 */
public abstract class DrippingObject {
    // x, y, z, r, g, b
    private static final int POSITION_COMPONENT_COUNT = 3;
    private static final int COLOR_COMPONENT_COUNT = 3;
    /**
     * 6 floats per vertex, so 24 bytes from one vertex to the next.
     */
    protected static final int TOTAL_COMPONENT_COUNT = POSITION_COMPONENT_COUNT + COLOR_COMPONENT_COUNT;
    private static final int STRIDE = TOTAL_COMPONENT_COUNT * GLConstants.BYTES_PER_FLOAT;

    // x, y, z, r, g, b
    protected static final int VERTEX_INDEX_X = 0;
    protected static final int VERTEX_INDEX_Y = 1;
    protected static final int VERTEX_INDEX_Z = 2;
    protected static final int VERTEX_INDEX_R = 3;
    protected static final int VERTEX_INDEX_G = 4;
    protected static final int VERTEX_INDEX_B = 5;

    /**
     * Set from the constructor argument; it sizes the array and the default fan draw.
     */
    private int VERTEX_COUNT = 0;

    protected float[] mVertex;
    protected VertexArray mVertexArray;

    /**
     * The upper bound that subclasses clamp their time parameter to.
     */
    protected float MOVE_TIME_MAX = 3.9f;
    /**
     * The divisor subclasses apply to raw shape coordinates before adding the position.
     */
    protected float mSizeFactor = 30.0f;

    protected final boolean RGB_COLOR_MODE = false;
    protected float mPositionX = 0.0f;
    protected float mPositionY = 0.0f;
    protected float mPositionZ = 0.0f;
    protected float mStartTime = 0.0f;
    protected float mPenSize;
    protected StrokeColor mColor;
    protected int mLengthLevel;

    public DrippingObject(float currentTime, float posX, float posY, float posZ,
                          StrokeColor color, float penSize, int lengthLevel, int vertexCount) {
        VERTEX_COUNT = vertexCount;
        mVertex = new float[VERTEX_COUNT * TOTAL_COMPONENT_COUNT];
        mVertexArray = new VertexArray(mVertex);
        mStartTime = currentTime;
        mPositionX = posX;
        mPositionY = posY;
        mPositionZ = posZ;
        mColor = color;
        mLengthLevel = lengthLevel;
        // Maps the size level linearly: penSize 20 gives 0.0005 × 20 + 0.01 = 0.02.
        mPenSize = 0.0005f * penSize + 0.01f;
    }

    public abstract void draw(float currentTime);

    public void glDraw() {
        // 시작 vertex index 0부터 총 VERTEX_COUNT개의 vertex
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, VERTEX_COUNT);
    }

    /**
     * Also sets mStartTime to 0, so later elapsed times are measured from 0. bindData has to run
     * again for the new VertexArray.
     */
    public void clearAll() {
        mVertex = new float[VERTEX_COUNT * TOTAL_COMPONENT_COUNT];
        mVertexArray = new VertexArray(mVertex);

        mStartTime = 0f;
    }

    public void bindData(DrippingShaderProgram dripProgram) {
        mVertexArray.setVertexAttribPointer(0, dripProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT, STRIDE);

        // Colour starts at float 3, after x, y and z.
        mVertexArray.setVertexAttribPointer(POSITION_COMPONENT_COUNT, dripProgram.getColorAttributeLocation(),
                COLOR_COMPONENT_COUNT, STRIDE);
    }
}
