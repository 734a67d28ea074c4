package com.samsung.android.service.beltevan.effect.opengl.programs;

import android.content.Context;

import app.shader.ShaderProgram;

import com.samsung.android.service.beltevan.R;

import static android.opengl.GLES20.glGetAttribLocation;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glUniformMatrix4fv;

/**
 * Gradient background: position and per-vertex colour, through u_Matrix. Locations are looked up
 * once; a name the linked program lacks gives -1, which GL ignores.
 */
public class ColorBackgroundShaderProgram extends ShaderProgram {
    private final int uMatrixLocation;

    private final int aPositionLocation;
    private final int aColorLocation;

    public ColorBackgroundShaderProgram(Context context) {
        super(context, R.raw.color_vertex_shader,
                R.raw.color_fragment_shader);

        uMatrixLocation = glGetUniformLocation(programId, "u_Matrix");
        aPositionLocation = glGetAttribLocation(programId, "a_Position");
        aColorLocation = glGetAttribLocation(programId, "a_Color");
    }

    /** This program must be current first; matrix needs 16 floats, column-major. */
    public void setUniforms(float[] matrix) {
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getColorAttributeLocation() {
        return aColorLocation;
    }
}
