// Stand-in for the intermediary name of Vec3 (a Vec3 whose math answers in class_243).
package net.minecraft;

import net.minecraft.world.phys.Vec3;

public class class_243 extends Vec3 {
    /** ZERO */
    public static final class_243 field_1353 = new class_243(0, 0, 0);
    public final double field_1352, field_1351, field_1350;

    public class_243(double x, double y, double z) {
        super(x, y, z);
        field_1352 = x;
        field_1351 = y;
        field_1350 = z;
    }

    public static class_243 of(Vec3 v) { return v instanceof class_243 c ? c : new class_243(v.x, v.y, v.z); }

    /** add */
    public class_243 method_1031(double dx, double dy, double dz) { return new class_243(x + dx, y + dy, z + dz); }
}
