#version 150

uniform vec2 Atmosphere;

in vec2 texCoord0;

out vec4 fragColor;

// The domain sky seen from inside: crimson at the equator (v = 0.5) darkening to the poles, with
// slow drifting bands. Atmosphere = (tick, opacity).
void main() {
    float lat = abs(texCoord0.y - 0.5) * 2.0;
    float bands = 0.5 + 0.5 * sin(texCoord0.x * 62.83 + texCoord0.y * 20.0 - Atmosphere.x * 0.05);
    vec3 color = mix(vec3(0.36, 0.02, 0.09), vec3(0.08, 0.02, 0.07), lat) * (0.8 + 0.2 * bands);
    fragColor = vec4(color, Atmosphere.y * 0.85);
}
