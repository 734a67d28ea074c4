/*
 * Builds the color shader from fixed raw resources and caches three locations: the u_Matrix
 * uniform and the a_Position and a_Color attributes, so color is supplied per vertex rather than
 * as a uniform.
 */
package app.shader;

import android.content.Context;
import android.opengl.GLES20;

public  final class ColorShaderProgram extends ShaderProgram {

    public final int colorLocation;
    public final int matrixLocation;
    public final int positionLocation;

    public ColorShaderProgram( Context paramContext) {
        super(paramContext, 2131689477, 2131689476);
        int i = this.programId;
        this.matrixLocation = GLES20.glGetUniformLocation(i, "u_Matrix");
        this.positionLocation = GLES20.glGetAttribLocation(i, "a_Position");
        this.colorLocation = GLES20.glGetAttribLocation(i, "a_Color");
    }
}
