// Stand-in for Forge's ClientCommandHandler: the client's own command tree (RegisterClientCommandsEvent),
// tried before a typed command goes to the server.
package net.minecraftforge.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ClientCommandHandler {
    private static CommandDispatcher<CommandSourceStack> dispatcher;

    /** runCommand: true when the client tree runs the whole command (feedback in the player's chat); false sends it to the server. */
    public static boolean runCommand(String command) {
        LocalPlayer player = Minecraft.m_91087_() == null ? null : Minecraft.m_91087_().f_91074_;
        if (player == null) return false;
        if (dispatcher == null) {
            dispatcher = new CommandDispatcher<>();
            MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
        }
        // The local player's permission is the one the (integrated) server gave the same player.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer self = server == null ? null : server.m_6846_().m_11259_(player.m_20148_());
        int permission = self == null ? 0 : self.m_8088_();
        CommandSourceStack source = new CommandSourceStack(message -> player.m_5661_(message, false), player.m_20182_(), permission, server, player);
        ParseResults<CommandSourceStack> parse = dispatcher.parse(command, source);
        if (parse.getReader().canRead() || parse.getContext().getCommand() == null) return false;
        try {
            dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
        return true;
    }
}
