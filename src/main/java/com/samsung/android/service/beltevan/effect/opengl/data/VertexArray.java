package com.samsung.android.service.beltevan.effect.opengl.data;

import android.opengl.GLES20;

import com.samsung.android.service.beltevan.effect.opengl.GLConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Client-side vertex data in native order. Offsets and counts are in floats, strides in bytes.
 */
public class VertexArray {
    private final FloatBuffer mFloatBuffer;

    public VertexArray(float[] vertexData) {
        mFloatBuffer = ByteBuffer
                .allocateDirect(vertexData.length * GLConstants.BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertexData);
    }

    public void setVertexAttribPointer(int dataOffset, int attributeLocation,
                                       int componentCount, int stride) {
        mFloatBuffer.position(dataOffset);
        GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT,
                false, stride, mFloatBuffer);
        GLES20.glEnableVertexAttribArray(attributeLocation);
        mFloatBuffer.position(0);
    }

    /**
     * Copies count floats of vertexData, from offset, to the same place in the buffer.
     */
    public void updateBuffer(float[] vertexData, int offset, int count) {
        mFloatBuffer.position(offset);
        mFloatBuffer.put(vertexData, offset, count);
        mFloatBuffer.position(0);
    }
}
