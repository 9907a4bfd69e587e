#version 150

uniform sampler2D MainDepthSampler;
uniform vec2 ScreenSize;
uniform mat4 U_InverseProjectionMatrix;
uniform mat4 U_InverseViewMatrix;
uniform vec3 U_CameraPosition;
uniform float U_GameTime;
uniform float U_Fade;

out vec4 fragColor;

// Where the scene shows sky: a scrolling neon grid on a plane 2 blocks below the eye and a striped
// sun glow on the horizon; elsewhere a faint violet wash. U_Fade scales it all.
void main() {
    vec2 uv = gl_FragCoord.xy / ScreenSize;
    vec4 view = U_InverseProjectionMatrix * vec4(uv * 2.0 - 1.0, 1.0, 1.0);
    vec3 dir = normalize((U_InverseViewMatrix * vec4(view.xyz / view.w, 0.0)).xyz);
    float sky = step(0.9999, texture(MainDepthSampler, uv).r);
    vec4 color = vec4(0.45, 0.1, 0.6, 0.12);
    if (dir.y < -0.02) {
        vec2 p = U_CameraPosition.xz + dir.xz * (2.0 / -dir.y) + vec2(0.0, U_GameTime);
        vec2 g = abs(fract(p) - 0.5);
        float line = 1.0 - smoothstep(0.0, 0.05, 0.5 - max(g.x, g.y));
        color = mix(color, vec4(1.0, 0.2, 0.8, 0.9), line * sky);
    } else {
        float sun = exp(-length(vec2(atan(dir.x, dir.z), dir.y * 3.0 - 0.4)) * 4.0);
        float stripes = step(0.3, fract(dir.y * 40.0 - U_GameTime * 0.5));
        color = mix(color, vec4(1.0, 0.6, 0.2, 0.8), sun * stripes * sky);
    }
    fragColor = vec4(color.rgb, color.a * U_Fade);
}
