package org.calnono.chapterofyuusha3.comm.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.calnono.chapterofyuusha3.utils.SyncedHealthBypass;

/**
 * The sub-commands of /cy3 by name, one map for the server and one for the client.
 */
public class CommandManager {
    public static final Map<String, LiteralArgumentBuilder<CommandSourceStack>> SERVER_COMMANDS = new LinkedHashMap<>();
    public static final Map<String, LiteralArgumentBuilder<CommandSourceStack>> CLIENT_COMMANDS = new LinkedHashMap<>();

    public static void ServerInit() {
        // /cy3 kill <targets>: kills living targets past their health overrides, in the player's name.
        SERVER_COMMANDS.put("kill", Commands.m_82127_("kill").requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("targets", EntityArgument.m_91460_()).executes(CommandManager::kill)));
    }

    public static void ClientInit() {
        // /cy3 help: lists the sub-commands.
        CLIENT_COMMANDS.put("help", Commands.m_82127_("help").executes(context -> {
            context.getSource().m_288197_(() -> Component.m_237113_("/cy3 " + String.join(", ", SERVER_COMMANDS.keySet()) + ", " + String.join(", ", CLIENT_COMMANDS.keySet())), false);
            return 1;
        }));
    }

    private static int kill(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().m_81375_();
        int count = 0;
        for (Entity entity : EntityArgument.m_91461_(context, "targets")) {
            if (entity instanceof LivingEntity living && living != player) {
                SyncedHealthBypass.killEntity(living, player);
                count++;
            }
        }
        int killed = count;
        context.getSource().m_288197_(() -> Component.m_237113_("Killed " + killed + " entities"), true);
        return killed;
    }
}
