// Stand-in for Minecraft's camera: position and rotation of the view, set from the player each frame.
package net.minecraft.client;

import net.minecraft.class_4184;
import net.minecraft.world.phys.Vec3;

public class Camera extends class_4184 {
    private Vec3 position = new Vec3(0, 0, 0);
    private float xRot, yRot;

    public void set(Vec3 position, float xRot, float yRot) {
        this.position = position;
        this.xRot = xRot;
        this.yRot = yRot;
    }

    /** getPosition */
    public Vec3 m_90583_() { return position; }

    /** getXRot */
    public float m_90589_() { return xRot; }

    /** getYRot */
    public float m_90590_() { return yRot; }
}
