// Stand-in for Minecraft's EntityArgument: an entity selector (@s, @p, @a, @e with [type=, name=, limit=,
// distance=..R]), a player name or a UUID, resolved against the source when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    /** entities */
    public static EntityArgument m_91460_() { return new EntityArgument(); }

    /** getEntities: at least one entity, or the command fails. */
    public static Collection<? extends Entity> m_91461_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<Entity> found = context.getArgument(name, Selector.class).find(context.getSource());
        if (found.isEmpty()) throw new CommandSyntaxException("No entity was found");
        return found;
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int depth = 0;
        while (reader.canRead() && (depth > 0 || reader.peek() != ' ')) {
            char c = reader.read();
            if (c == '[') depth++;
            if (c == ']') depth--;
        }
        String text = reader.getString().substring(start, reader.getCursor());
        Selector selector = new Selector(text);
        if (!text.startsWith("@")) return selector;
        // Only @s, @p, @a and @e are known here; Minecraft also accepts @r.
        if (text.length() < 2 || "spae".indexOf(text.charAt(1)) < 0) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Unknown selector type '" + text + "'", reader);
        }
        if (text.length() > 2) {
            if (text.charAt(2) != '[' || !text.endsWith("]")) {
                reader.setCursor(start);
                throw new CommandSyntaxException("Expected end of options", reader);
            }
            // Only type, name, limit and distance are read, without the "!" negation Minecraft
            // allows; any other key fails the parse.
            for (String option : text.substring(3, text.length() - 1).split(",")) {
                String[] kv = option.split("=", 2);
                if (option.isBlank()) continue;
                try {
                    switch (kv[0].strip()) {
                        case "type" -> selector.type = new ResourceLocation(kv[1].strip());
                        case "name" -> selector.name = kv[1].strip();
                        case "limit" -> selector.limit = Integer.parseInt(kv[1].strip());
                        // Only a maximum is read: ".." is removed and the rest is taken as the
                        // radius, so "..5" gives 5, where Minecraft parses a full range.
                        case "distance" -> selector.maxDistance = Double.parseDouble(kv[1].strip().replace("..", ""));
                        default -> throw new IllegalArgumentException();
                    }
                } catch (RuntimeException e) {
                    reader.setCursor(start);
                    throw new CommandSyntaxException("Unknown or invalid option '" + option + "'", reader);
                }
            }
        }
        return selector;
    }

    /** A parsed selector; the entities it names are looked up when the command runs. */
    public static class Selector {
        private final String text;
        private ResourceLocation type;
        private String name;
        private int limit = Integer.MAX_VALUE;
        private double maxDistance = -1;

        Selector(String text) { this.text = text; }

        List<Entity> find(CommandSourceStack source) {
            List<Entity> all = new ArrayList<>();
            for (ServerLevel level : source.m_81377_().m_129785_()) {
                for (Entity e : level.m_8583_()) if (e != null && !e.m_213877_()) all.add(e);
            }
            Vec3 pos = source.m_81371_();
            if (!text.startsWith("@")) {
                return all.stream().filter(e -> (e instanceof net.minecraft.world.entity.player.Player && e.m_7755_().getString().equals(text))
                        || e.m_20148_().toString().equalsIgnoreCase(text)).limit(1).toList();
            }
            char kind = text.charAt(1);
            if (kind == 's') {
                Entity self = source.m_81373_();
                all = self == null ? List.of() : List.of(self);
            } else if (kind == 'p' || kind == 'a') {
                all = all.stream().filter(e -> e instanceof net.minecraft.world.entity.player.Player).toList();
            }
            // For @p, the single nearest entity is kept whatever limit says, while Minecraft lets
            // limit override @p's default of one.
            List<Entity> out = all.stream()
                    .filter(e -> type == null || type.equals(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())))
                    .filter(e -> name == null || name.equals(e.m_7755_().getString()))
                    .filter(e -> maxDistance < 0 || distanceSqr(e, pos) <= maxDistance * maxDistance)
                    .sorted(Comparator.comparingDouble(e -> kind == 'p' ? distanceSqr(e, pos) : 0))
                    .limit(kind == 'p' ? 1 : limit).toList();
            return out;
        }

        private static double distanceSqr(Entity e, Vec3 pos) { return e.m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    }
}
