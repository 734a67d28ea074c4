// Triangle-strip line vertex shader (TriStripLineShaderProgram): vertices appear at a_DrawStartTime.
uniform mat4 u_Matrix;
uniform float u_Time;
uniform int u_LastSceneRestoreMode;

attribute vec4 a_Position;
attribute vec4 a_Color;
attribute float a_DrawStartTime;

varying vec4 v_Color;

void main() {
    float shown = (u_LastSceneRestoreMode != 0 || u_Time >= a_DrawStartTime) ? 1.0 : 0.0;
    v_Color = vec4(a_Color.rgb, a_Color.a * shown);
    gl_Position = u_Matrix * a_Position;
}
