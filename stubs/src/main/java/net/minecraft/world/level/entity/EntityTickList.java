// Stand-in for Minecraft's list of ticking entities by id.
package net.minecraft.world.level.entity;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.entity.Entity;

public class EntityTickList {
    private Int2ObjectMap<Entity> active = new Int2ObjectLinkedOpenHashMap<>();
    private Int2ObjectMap<Entity> passive = new Int2ObjectLinkedOpenHashMap<>();

    /** add */
    public void m_156908_(Entity entity) { active.put(entity.m_19879_(), entity); }

    /** remove */
    public void m_156912_(Entity entity) { active.remove(entity.m_19879_()); }

    /** forEach: over a snapshot, so entities may join or leave while it runs. */
    public void m_156910_(Consumer<Entity> action) {
        passive.clear();
        passive.putAll(active);
        for (Entity entity : List.copyOf(passive.values())) if (active.containsKey(entity.m_19879_())) action.accept(entity);
        passive.clear();
    }
}
