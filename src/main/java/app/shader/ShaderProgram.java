/*
 * Base for every shader wrapper here. The constructor loads vertex and fragment source from raw
 * resources, compiles and links them into one program, and stores its id in programId, which
 * subclasses read to look up locations. use() makes the program current, and delete() frees it.
 */
package app.shader;

import android.content.Context;
import android.opengl.GLES20;

import app.media.MediaUtils;

import com.bumptech.glide.CommonHelpers;

public abstract class ShaderProgram
{
    public final int programId;

    public ShaderProgram(Context context, int vertexShaderResId, int fragmentShaderResId)
    {
        int vertexShader = GLES20.GL_VERTEX_SHADER;
        int fragmentShader = GLES20.GL_FRAGMENT_SHADER;

        String vertexShaderSource = MediaUtils.readRawResource(context, vertexShaderResId);
        String fragmentShaderSource = MediaUtils.readRawResource(context, fragmentShaderResId);

        int vertexShaderId = CommonHelpers.compileShader(vertexShaderSource, vertexShader);
        int fragmentShaderId = CommonHelpers.compileShader(fragmentShaderSource, fragmentShader);

        int programId = GLES20.glCreateProgram();

        // glCreateProgram returns 0 on failure, in which case nothing is attached and programId
        // ends as 0.
        if (programId != 0) {
            GLES20.glAttachShader(programId, vertexShaderId);
            GLES20.glAttachShader(programId, fragmentShaderId);
            GLES20.glLinkProgram(programId);

            int[] arrayOfInt = new int[1];
            // On a failed link the program is deleted and the id reset to 0.
            GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, arrayOfInt, 0);

            if (arrayOfInt[0] == 0) {
                GLES20.glDeleteProgram(programId);
                programId = 0;
            }
        }

        // While the shaders are attached, deleting them only flags them, so the program keeps
        // working and the shaders are freed along with it.
        GLES20.glDeleteShader(vertexShaderId);
        GLES20.glDeleteShader(fragmentShaderId);

        this.programId = programId;
    }

    public final void delete()
    {
        GLES20.glDeleteProgram(this.programId);
    }

    public final void use()
    {
        GLES20.glUseProgram(this.programId);
    }
}
