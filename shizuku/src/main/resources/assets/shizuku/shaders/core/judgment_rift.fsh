#version 150

uniform vec3 Phase;

in vec2 texCoord0;

out vec4 fragColor;

// A jagged tear down the quad's middle. Phase = (tick, start, end): it opens over the first third
// of the window and closes over the last.
void main() {
    float t = clamp((Phase.x - Phase.y) / (Phase.z - Phase.y), 0.0, 1.0);
    float open = smoothstep(0.0, 0.33, t) * (1.0 - smoothstep(0.67, 1.0, t));
    float edge = 0.5 + 0.04 * sin(texCoord0.y * 40.0 + Phase.x) * sin(texCoord0.y * 17.0);
    float d = abs(texCoord0.x - edge);
    float core = 1.0 - smoothstep(0.0, 0.12 * open * sin(texCoord0.y * 3.14159) + 0.001, d);
    float glow = exp(-d * 12.0) * open;
    fragColor = vec4(mix(vec3(0.6, 0.0, 0.1), vec3(1.0, 0.9, 0.95), core), max(core, glow * 0.6));
}
