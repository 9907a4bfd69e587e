#version 150

in vec3 Position;

// The quad's corners are already in clip space.
void main() {
    gl_Position = vec4(Position.xy, 0.0, 1.0);
}
