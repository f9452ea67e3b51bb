attribute vec4 aPos;
attribute vec2 aCoordinate;
uniform mat4 uMatrix;
uniform float uScale;
varying vec2 vCoordinate;
void main() {
    gl_Position = uMatrix * vec4(aPos.xy * uScale, 0.0, 1.0);
    vCoordinate = aCoordinate;
}
