// Point stroke vertex shader (app.shader.PointEffectShaderProgram): each stroke point is a GL_POINTS
// sprite that appears at a_PointStartTime; its size is the point thickness scaled to the surface.
uniform mat4 u_Matrix;
uniform float u_Time;
uniform float u_ScaleRatio;

attribute vec4 a_Position;
attribute vec4 a_Color;
attribute float a_Type;
attribute float a_PointStartTime;
attribute float a_PointEndTime;
attribute float a_PointThickness;
attribute float a_Unused;

varying vec4 v_Color;
varying float v_Visible;

void main() {
    v_Color = a_Color;
    v_Visible = u_Time >= a_PointStartTime ? 1.0 : 0.0;
    gl_Position = u_Matrix * a_Position;
    gl_PointSize = a_PointThickness * max(u_ScaleRatio, 0.01);
}
