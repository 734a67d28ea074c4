package com.samsung.android.service.beltevan.effect.opengl.programs;

import android.content.Context;

import app.shader.ShaderProgram;

import com.samsung.android.service.beltevan.R;

import static android.opengl.GLES20.GL_TEXTURE0;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glGetAttribLocation;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glUniform1i;
import static android.opengl.GLES20.glUniformMatrix4fv;

/**
 * Image background: one texture on a quad, through u_Matrix. Locations are looked up once; a name
 * the linked program lacks gives -1, which GL ignores.
 */
public class ImageBackgroundTextureShaderProgram extends ShaderProgram {
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;

    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;

    public ImageBackgroundTextureShaderProgram(Context context) {
        super(context, R.raw.texture_vertex_shader,
                R.raw.texture_fragment_shader);

        uMatrixLocation = glGetUniformLocation(programId, "u_Matrix");
        uTextureUnitLocation = glGetUniformLocation(programId, "u_TextureUnit");
        aPositionLocation = glGetAttribLocation(programId, "a_Position");
        aTextureCoordinatesLocation = glGetAttribLocation(programId, "a_TextureCoordinates");
    }

    /**
     * This program must be current first; matrix needs 16 floats, column-major. The texture is
     * bound to unit 0.
     */
    public void setUniforms(float[] matrix, int textureId) {
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, textureId);
        glUniform1i(uTextureUnitLocation, 0);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getTextureCoordinatesAttributeLocation() {
        return aTextureCoordinatesLocation;
    }
}
