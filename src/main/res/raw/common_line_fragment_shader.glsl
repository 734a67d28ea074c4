// Line stroke fragment shader: the pen texture tinted by the point colour.
precision mediump float;

uniform sampler2D u_TextureUnit0;
uniform float u_LineForEffect;
uniform int u_LastSceneRestoreMode;
uniform int u_RenderingMode;
uniform int u_AutoColorEffectOn;

varying vec3 v_Color;

void main() {
    vec4 color = vec4(v_Color, 1.0) * texture2D(u_TextureUnit0, gl_PointCoord);
    // Screen-off rendering blends with GL_ONE, which expects premultiplied alpha.
    if (u_RenderingMode == 1) {
        color.rgb *= color.a;
    }
    gl_FragColor = color;
}
