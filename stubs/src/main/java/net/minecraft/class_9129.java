// Stand-in for the 1.21 registry-aware packet buffer (lowest buffer name; the host makes these).
package net.minecraft;

import net.minecraft.core.RegistryAccess;

public class class_9129 extends class_2540 {
    public class_9129(RegistryAccess registries) {}

    public class_9129(byte[] bytes, RegistryAccess registries) {
        super(bytes);
    }

}
