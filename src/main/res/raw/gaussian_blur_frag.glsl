precision mediump float;
uniform sampler2D uSampler;
uniform int uBlurRadius;
uniform vec2 uBlurOffset;
uniform float uSumWeight;
varying vec2 vCoordinate;
void main() {
    if (uBlurRadius < 1) {
        gl_FragColor = texture2D(uSampler, vCoordinate);
        return;
    }
    float sigma = float(uBlurRadius) / 3.0;
    float norm = 1.0 / sqrt(2.0 * 3.14159265 * sigma * sigma);
    vec4 sum = norm * texture2D(uSampler, vCoordinate);
    for (int i = 1; i < 30; i++) {
        if (i >= uBlurRadius) break;
        float w = norm * exp(-float(i * i) / (2.0 * sigma * sigma));
        vec2 off = float(i) * uBlurOffset;
        sum += w * (texture2D(uSampler, vCoordinate + off) + texture2D(uSampler, vCoordinate - off));
    }
    gl_FragColor = sum / uSumWeight;
}
