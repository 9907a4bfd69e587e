// Stand-in for Minecraft's view frustum; the host culls nothing.
package net.minecraft.client.renderer.culling;


public class Frustum {
    /** prepare(camX, camY, camZ) */
    public void m_113002_(double x, double y, double z) {}

}
