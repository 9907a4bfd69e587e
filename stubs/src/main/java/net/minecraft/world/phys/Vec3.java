// Stand-in for Minecraft's immutable 3D vector (Mojang and SRG names of x/y/z hold the same values).
package net.minecraft.world.phys;

import net.minecraft.util.Mth;

public class Vec3 {
    /** ZERO */
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0);
    public final double x, y, z;
    public final double f_82479_, f_82480_, f_82481_;

    public Vec3(double x, double y, double z) {
        this.x = f_82479_ = x;
        this.y = f_82480_ = y;
        this.z = f_82481_ = z;
    }

    /** directionFromRotation(pitch, yaw) */
    public static Vec3 m_82498_(float xRot, float yRot) {
        float cy = Mth.m_14089_(-yRot * ((float) Math.PI / 180F) - (float) Math.PI), sy = Mth.m_14031_(-yRot * ((float) Math.PI / 180F) - (float) Math.PI);
        float cx = -Mth.m_14089_(-xRot * ((float) Math.PI / 180F)), sx = Mth.m_14031_(-xRot * ((float) Math.PI / 180F));
        return new Vec3(sy * cx, sx, cy * cx);
    }

    /** add */
    public Vec3 m_82520_(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }

    public Vec3 add(double dx, double dy, double dz) { return m_82520_(dx, dy, dz); }

    /** add */
    public Vec3 m_82549_(Vec3 v) { return m_82520_(v.x, v.y, v.z); }

    public Vec3 add(Vec3 v) { return m_82549_(v); }

    /** subtract */
    public Vec3 m_82546_(Vec3 v) { return m_82520_(-v.x, -v.y, -v.z); }

    public Vec3 subtract(Vec3 v) { return m_82546_(v); }

    /** scale */
    public Vec3 m_82490_(double f) { return new Vec3(x * f, y * f, z * f); }

    public Vec3 scale(double f) { return m_82490_(f); }

    /** dot */
    public double m_82526_(Vec3 v) { return x * v.x + y * v.y + z * v.z; }

    public double dot(Vec3 v) { return m_82526_(v); }

    /** length */
    public double m_82553_() { return Math.sqrt(m_82556_()); }

    /** lengthSqr */
    public double m_82556_() { return x * x + y * y + z * z; }

    /** normalize */
    public Vec3 m_82541_() {
        double len = m_82553_();
        return len < 1.0E-4 ? f_82478_ : new Vec3(x / len, y / len, z / len);
    }

    public Vec3 normalize() { return m_82541_(); }

    /** distanceTo */
    public double m_82554_(Vec3 v) { return Math.sqrt(m_82557_(v)); }

    /** distanceToSqr */
    public double m_82557_(Vec3 v) { double dx = v.x - x, dy = v.y - y, dz = v.z - z; return dx * dx + dy * dy + dz * dz; }

    /** distanceToSqr */
    public double m_82531_(double px, double py, double pz) { return m_82557_(new Vec3(px, py, pz)); }

    /**
     * Compares with ==, unlike Minecraft's Vec3, which compares with Double.compare: here 0.0
     * equals -0.0, and a vector with a NaN component never equals another vector, itself included.
     */
    @Override
    public boolean equals(Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }

    @Override
    public int hashCode() { return Double.hashCode(x) * 31 * 31 + Double.hashCode(y) * 31 + Double.hashCode(z); }

    @Override
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
