// Stand-in for Minecraft's CommandSourceStack: who runs a command (entity or console), where, with which
// permission level, and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final CommandSource output;
    private final Vec3 position;
    private final int permissionLevel;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource output, Vec3 position, int permissionLevel, MinecraftServer server, Entity entity) {
        this.output = output;
        this.position = position;
        this.permissionLevel = permissionLevel;
        this.server = server;
        this.entity = entity;
    }

    /** The source of a command an entity (e.g. the player) runs, at its position and in its level. */
    public static CommandSourceStack forEntity(Entity entity, int permissionLevel, CommandSource output) {
        return new CommandSourceStack(output, entity.m_20182_(), permissionLevel, entity.m_20194_(), entity);
    }

    /** getEntity */
    public Entity m_81373_() { return entity; }

    /** getPosition */
    public Vec3 m_81371_() { return position; }

    /** getServer */
    public MinecraftServer m_81377_() { return server; }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** sendSuccess; the real game also tells other operators when asked to, there are none here. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { output.m_213846_(message.get()); }

    /** sendFailure */
    public void m_81352_(Component message) { output.m_213846_(message); }
}
