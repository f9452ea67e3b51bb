precision mediump float;
uniform sampler2D uSampler;
uniform sampler2D uSampler2;
varying vec2 vCoordinate;
void main() {
    vec4 over = texture2D(uSampler2, vCoordinate);
    gl_FragColor = over + texture2D(uSampler, vCoordinate) * (1.0 - over.a);
}
