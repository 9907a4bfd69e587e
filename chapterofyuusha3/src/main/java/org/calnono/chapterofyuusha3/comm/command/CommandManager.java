package org.calnono.chapterofyuusha3.comm.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;

/**
 * The sub-commands of /cy3 by name, one map for the server and one for the client.
 */
public class CommandManager {
    public static final Map<String, LiteralArgumentBuilder<CommandSourceStack>> SERVER_COMMANDS = new LinkedHashMap<>();
    public static final Map<String, LiteralArgumentBuilder<CommandSourceStack>> CLIENT_COMMANDS = new LinkedHashMap<>();

    /**
     * The checkout names no sub-command of its own, so the maps stay empty.
     */
    public static void ServerInit() {
    }

    public static void ClientInit() {
    }
}
