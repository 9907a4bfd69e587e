/*
 * Exposes the screen's private hoveredSlot field through a generated getter, so other mixins can
 * read which slot the cursor is over.
 */
package com.calrevik.shizuku.mixin;

import net.minecraft.class_1735;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_465.class)
public interface AbstractContainerScreenAccessor {

    @Accessor("hoveredSlot")
    class_1735 shizuku$getHoveredSlot();
}
