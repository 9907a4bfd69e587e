// Stand-in for Minecraft's entity that names its owner (projectiles, evoker fangs).
package net.minecraft.world.entity;

public interface TraceableEntity {
    /** getOwner */
    Entity m_19749_();
}
