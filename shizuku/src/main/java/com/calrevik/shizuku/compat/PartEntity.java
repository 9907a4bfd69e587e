package com.calrevik.shizuku.compat;

import net.minecraft.class_1297;

/**
 * Compatibility shim for NeoForge's {@code PartEntity}: a sub-part of a
 * larger multi-part entity.
 */
public interface PartEntity {
    /** @return the parent entity this part belongs to. */
    class_1297 getParent();

    /** @return true if this entity is a multi-part entity. */
    boolean isMultipartEntity();

    /** @return sub-part entities of this entity. */
    class_1297[] getParts();
}
