// Stand-in for Fabric API's FabricItemGroup: a creative tab builder without a fixed row and column.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.class_1761;

public class FabricItemGroup {
    public static class_1761.class_7913 builder() { return new class_1761.class_7913(); }
}
