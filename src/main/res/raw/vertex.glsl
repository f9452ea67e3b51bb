attribute vec4 aPos;
attribute vec2 aCoordinate;
varying vec2 vCoordinate;
void main() {
    gl_Position = vec4(aPos.xy, 0.0, 1.0);
    vCoordinate = aCoordinate;
}
