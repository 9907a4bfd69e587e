// Stand-in for Minecraft's one 16-block section of entities.
package net.minecraft.world.level.entity;

import java.util.stream.Stream;
import net.minecraft.util.ClassInstanceMultiMap;

public class EntitySection<T extends EntityAccess> {
    private final ClassInstanceMultiMap<T> storage;

    public EntitySection(Class<T> entityClass) { this.storage = new ClassInstanceMultiMap<>(entityClass); }

    /** add */
    public void m_188346_(T entity) { storage.add(entity); }

    /** remove */
    public boolean m_188355_(T entity) { return storage.remove(entity); }

    /** isEmpty */
    public boolean m_156833_() { return storage.isEmpty(); }

    /** getEntities */
    public Stream<T> m_156845_() { return storage.stream(); }
}
