// Stand-in for Minecraft's per-entity synched data: values by accessor id.
package net.minecraft.network.syncher;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import net.minecraft.class_2945;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    protected final Entity entity;
    private final Int2ObjectMap<DataItem<?>> itemsById = new Int2ObjectOpenHashMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    protected Int2ObjectMap<DataItem<?>> items() { return itemsById; }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        // Only duplicate ids are rejected; the game's define also throws for an id above 254.
        if (itemsById.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        itemsById.put(key.m_135015_(), new class_2945.class_2946<>(key, value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> getItem(EntityDataAccessor<T> key) { return (DataItem<T>) itemsById.get(key.m_135015_()); }

    /** get */
    public <T> T m_135370_(EntityDataAccessor<T> key) { return getItem(key).m_135403_(); }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        DataItem<T> item = getItem(key);
        if (!java.util.Objects.equals(value, item.m_135403_())) {
            item.m_135397_(value);
            entity.m_7350_(key);
        }
    }

    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { set(key, value); }

    /** The id and value of every item, as the server sends them to a client. */
    public java.util.Map<Integer, Object> values() {
        // Every item goes in each time, because this stub keeps no dirty flags, while the game
        // sends only changed values.
        java.util.Map<Integer, Object> out = new java.util.HashMap<>();
        itemsById.forEach((id, item) -> out.put(id, item.m_135403_()));
        return out;
    }

    /** assignValues: a client copy takes the values the server sent. */
    @SuppressWarnings("unchecked")
    public void assignValues(java.util.Map<Integer, Object> values) {
        values.forEach((id, value) -> { if (itemsById.containsKey((int) id)) set((EntityDataAccessor<Object>) itemsById.get((int) id).accessor, value); });
    }

    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T f_135391_;

        public DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.f_135391_ = value;
        }

        /** getValue */
        public T m_135403_() { return f_135391_; }

        /** setValue */
        public void m_135397_(T value) { f_135391_ = value; }
    }
}
