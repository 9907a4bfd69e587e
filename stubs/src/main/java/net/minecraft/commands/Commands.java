// Stand-in for Minecraft's Commands: the server's dispatcher, filled by RegisterCommandsEvent, and the
// entry that runs a typed command line with errors reported to the source.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import org.slf4j.Logger;

public class Commands {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Built when the server starts; the mods add their commands through RegisterCommandsEvent. */
    public Commands() {
        // Vanilla's tp <targets> <x y z> (op level 2), which the mods' client code sends, and deop; then the mods' commands.
        dispatcher.register(m_82127_("tp").requires(s -> s.m_6761_(2)).then(m_82129_("targets", net.minecraft.commands.arguments.EntityArgument.m_91460_())
                .then(m_82129_("location", net.minecraft.commands.arguments.coordinates.Vec3Argument.m_120841_()).executes(c -> {
                    net.minecraft.world.phys.Vec3 to = net.minecraft.commands.arguments.coordinates.Vec3Argument.m_120844_(c, "location");
                    var targets = net.minecraft.commands.arguments.EntityArgument.m_91461_(c, "targets");
                    for (var e : targets) e.m_6021_(to.f_82479_, to.f_82480_, to.f_82481_);
                    return targets.size();
                }))));
        // Vanilla's deop <targets> (op level 3): the players named are no operators from now on.
        dispatcher.register(m_82127_("deop").requires(s -> s.m_6761_(3)).then(m_82129_("targets", net.minecraft.commands.arguments.EntityArgument.m_91460_()).executes(c -> {
            var targets = net.minecraft.commands.arguments.EntityArgument.m_91461_(c, "targets");
            for (var e : targets) if (e instanceof net.minecraft.server.level.ServerPlayer p) p.setPermissionLevel(0);
            return targets.size();
        })));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }

    /** getDispatcher */
    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    /** performPrefixedCommand: runs one command line (leading "/" optional); returns its result, 0 on failure. */
    public int m_230957_(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getRawMessage()));
            if (e.getContext() != null) source.m_81352_(Component.m_237113_(e.getContext()));
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
            LOGGER.error("Command exception: /{}", line, e);
        }
        return 0;
    }
}
