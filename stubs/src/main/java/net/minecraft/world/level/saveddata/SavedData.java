// Stand-in for Minecraft's level-attached saved data with a dirty flag.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    /** save */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty */
    public void m_77762_() { dirty = true; }

    /** isDirty */
    public boolean m_77764_() { return dirty; }

    /** save: the data's tag, and the flag cleared. */
    public CompoundTag saveToTag() {
        dirty = false;
        return m_7176_(new CompoundTag());
    }
}
