// One-direction Gaussian blur of a texture (blur/glow programs; the vertex stage is
// texture_vertex_shader, see values/raw.xml). u_Direction is (1,0) or (0,1).
precision mediump float;

uniform sampler2D u_TextureUnit;
uniform float u_BlurAmount;
uniform float u_BlurScale;
uniform float u_BlurStrength;
uniform vec2 u_Direction;

varying vec2 v_TextureCoordinates;

void main() {
    vec4 sum = texture2D(u_TextureUnit, v_TextureCoordinates) * 0.2270270270;
    vec2 step = u_Direction * u_BlurScale * max(u_BlurAmount, 1.0) / 512.0;
    sum += texture2D(u_TextureUnit, v_TextureCoordinates + step * 1.3846153846) * 0.3162162162;
    sum += texture2D(u_TextureUnit, v_TextureCoordinates - step * 1.3846153846) * 0.3162162162;
    sum += texture2D(u_TextureUnit, v_TextureCoordinates + step * 3.2307692308) * 0.0702702703;
    sum += texture2D(u_TextureUnit, v_TextureCoordinates - step * 3.2307692308) * 0.0702702703;
    gl_FragColor = sum * max(u_BlurStrength, 1.0);
}
