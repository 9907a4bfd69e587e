// Stand-in for Minecraft's tamable animal: a mob with an owner UUID.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Mob implements OwnableEntity {
    private UUID owner;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    @Override
    public UUID m_21805_() { return owner; }

    /** setOwnerUUID */
    public void m_21816_(UUID owner) { this.owner = owner; }
}
