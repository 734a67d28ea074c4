/*
 * Compiles a caller-chosen shader pair and carries mutable arrays and counts that are set from
 * outside; it looks up no uniform or attribute locations itself.
 */
package app.shader;

import android.content.Context;

public  final class BufferedShaderProgram extends ShaderProgram
{
    public int[] intValues;
    public float[] floatValues;
    public int stride;
    public int offset;
    public int indexCount;
    public int vertexCount;

    public BufferedShaderProgram(Context context, int vertexShaderResId, int fragmentShaderResId)
    {
        super(context, vertexShaderResId, fragmentShaderResId);
    }
}
