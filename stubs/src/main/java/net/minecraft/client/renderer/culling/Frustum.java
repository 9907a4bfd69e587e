// Stand-in for Minecraft's view frustum: here a box around the camera within the render distance.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public class Frustum {
    private double x, y, z, range = 512;

    /** prepare(camX, camY, camZ) */
    public void m_113002_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    /** isVisible */
    public boolean m_113029_(AABB box) { return box.m_82381_(new AABB(x - range, y - range, z - range, x + range, y + range, z + range)); }
}
