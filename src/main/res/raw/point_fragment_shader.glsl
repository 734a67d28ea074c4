// Point stroke fragment shader (app.shader.PointEffectShaderProgram): the brush texture's alpha
// shapes the sprite, tinted with the point colour.
precision mediump float;

uniform sampler2D u_TextureUnit0;
uniform sampler2D u_TextureUnit1;
uniform int u_RenderingMode;
uniform int u_LastSceneRestoreMode;
uniform int u_LineForEffect;
uniform int u_AutoColorEffectOn;

varying vec4 v_Color;
varying float v_Visible;

void main() {
    if (v_Visible < 0.5) discard;
    float alpha = texture2D(u_TextureUnit0, gl_PointCoord).a;
    gl_FragColor = vec4(v_Color.rgb, v_Color.a * alpha);
}
