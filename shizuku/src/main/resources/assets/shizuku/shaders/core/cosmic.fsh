#version 150

uniform sampler2D Sampler0;
uniform float time;
uniform float yaw;
uniform float pitch;
uniform float externalScale;
uniform float opacity;
uniform float cosmicuvs[40];

in vec4 vertexColor;
in vec3 viewPos;

out vec4 fragColor;

mat2 rot(float a) { return mat2(cos(a), -sin(a), sin(a), cos(a)); }

// A star field behind the surface: ten layers of the cosmic_0..9 atlas sprites (cosmicuvs holds
// u0, v0, u1, v1 per sprite), fixed to the view direction and drifting with time.
void main() {
    vec3 dir = normalize(viewPos);
    dir.yz = rot(pitch) * dir.yz;
    dir.xz = rot(yaw) * dir.xz;
    vec2 base = dir.xy / (1.0 + abs(dir.z)) * externalScale;
    vec3 color = vec3(0.04, 0.0, 0.12);
    for (int i = 0; i < 10; i++) {
        vec2 cell = base * (2.0 + float(i)) + vec2(time * 0.001 * float(i + 1), float(i) * 0.37);
        int s = int(fract(sin(dot(floor(cell), vec2(12.9898, 78.233))) * 43758.547) * 10.0) * 4;
        vec4 star = texture(Sampler0, mix(vec2(cosmicuvs[s], cosmicuvs[s + 1]), vec2(cosmicuvs[s + 2], cosmicuvs[s + 3]), fract(cell)));
        color += star.rgb * star.a * (1.0 - float(i) * 0.1);
    }
    fragColor = vec4(color, opacity) * vertexColor;
}
