precision mediump float;
uniform sampler2D uSampler;
uniform float isColor;
varying vec2 vCoordinate;
void main() {
    vec4 c = texture2D(uSampler, vCoordinate);
    float g = dot(c.rgb, vec3(0.299, 0.587, 0.114));
    gl_FragColor = mix(vec4(vec3(g), c.a), c, isColor);
}
