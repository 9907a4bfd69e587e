/*
 * Builds a /cy3 literal root, hangs the sub-commands of one of CommandManager's maps under it, and
 * registers it on the server or client dispatcher when the matching event fires. root reads the
 * map at event time, so the map must be filled before then.
 */
package org.calnono.chapterofyuusha3.comm.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;

/**
 * Registers /cy3 with the sub-commands CommandManager built for each side.
 */
public class CY3Command {
    public static void registerServerCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(root(CommandManager.SERVER_COMMANDS));
    }

    public static void registerClientCommands(RegisterClientCommandsEvent event) {
        event.getDispatcher().register(root(CommandManager.CLIENT_COMMANDS));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> root(Map<String, LiteralArgumentBuilder<CommandSourceStack>> commands) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("cy3");
        // Children follow the map's insertion order; an empty map still registers a bare /cy3
        // root.
        commands.values().forEach(root::then);
        return root;
    }
}
