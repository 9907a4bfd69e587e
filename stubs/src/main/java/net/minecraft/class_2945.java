// Stand-in for the intermediary name of SynchedEntityData (f_135345_ is the same item table as itemsById).
package net.minecraft;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;

public class class_2945 extends SynchedEntityData {
    private final Int2ObjectMap<DataItem<?>> f_135345_;

    public class_2945(Entity entity) {
        super(entity);
        f_135345_ = items();
    }

    public static class class_2946<T> extends SynchedEntityData.DataItem<T> {
        public class_2946(EntityDataAccessor<T> accessor, T value) { super(accessor, value); }

        /** getValue */
        public T method_12794() { return m_135403_(); }
    }
}
