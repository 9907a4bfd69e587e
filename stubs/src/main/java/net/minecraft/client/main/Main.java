// Stand-in for the game's entry point: boots the host (client and integrated server in one
// process) with every mod on the class path, then reads commands from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.GameHost;
import net.minecraftforge.fml.ModLoader;

/**
 * Unlike the game's Main, which parses launch options and opens the client window, this stub
 * ignores its arguments. It starts the host, prints each mod's registered ids grouped by registry,
 * and joins a player named Player. It then runs each non-blank line from standard input that does
 * not start with #, printing the result and what chat showed meanwhile, until input ends.
 */
public class Main {
    public static void main(String[] args) throws IOException {
        GameHost.startServer();
        for (Map.Entry<String, Map<String, List<String>>> mod : ModLoader.registeredIds().entrySet()) {
            System.out.println("[" + mod.getKey() + "]");
            mod.getValue().forEach((registry, ids) -> System.out.println("  " + registry + " (" + ids.size() + "): " + String.join(" ", ids)));
        }
        GameHost.tickMillis = 50;
        GameHost.joinPlayer("Player");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            System.out.println(join(run(line), GameHost.shown())); // then what the client's chat showed meanwhile
        }
        GameHost.stop();
        // As the game does on close: mods' own non-daemon threads (schedulers) must not keep the process alive.
        System.exit(0);
    }

    /** Host commands; anything else goes to the game's command dispatcher. */
    static String run(String line) {
        String[] words = line.split("\\s+");
        if (words[0].equals("tab") && words.length == 2) {
            String tab = GameHost.tab(new ResourceLocation(words[1]));
            return tab == null ? "No such creative tab: " + words[1] : tab;
        }
        if (words[0].startsWith("/") && Minecraft.m_91087_() != null) {
            Minecraft.m_91087_().chat(line);
            return GameHost.messages();
        }
        if (!HOST.contains(words[0])) return GameHost.command(line);
        if (GameHost.player() == null && !words[0].equals("join")) return "No player";
        try {
            return switch (words[0]) {
                case "tick" -> {
                    int n = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                    yield join("Ticked " + n, GameHost.tick(n));
                }
                case "give" -> { // give <item>[{snbt}] [count], as the game's /give
                    String rest = line.substring(4).strip(), item = rest.split("[\\s{]")[0];
                    TagParser snbt = new TagParser(rest, item.length());
                    CompoundTag tag = rest.startsWith("{", item.length()) ? snbt.compound() : null;
                    String count = rest.substring(snbt.pos()).strip();
                    yield GameHost.give(new ResourceLocation(item), tag, count.isEmpty() ? 1 : Integer.parseInt(count)) ? "Gave " + item + (tag == null ? "" : tag) : "Could not give " + item;
                }
                case "kill" -> GameHost.kill();
                case "summon" -> {
                    Vec3 p = GameHost.player().m_20182_();
                    Entity e = words.length > 4 ? GameHost.summon(new ResourceLocation(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]))
                            : GameHost.summon(new ResourceLocation(words[1]), p.f_82479_ + 2, p.f_82480_, p.f_82481_);
                    yield e == null ? "Could not summon " + words[1] : "Summoned " + e.m_7755_().getString() + " #" + e.m_19879_();
                }
                case "use" -> {
                    if (words.length > 3) yield join("Use: " + GameHost.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])),
                            words.length > 4 ? Direction.valueOf(words[4].toUpperCase()) : Direction.UP), GameHost.messages());
                    GameHost.holdUse(true);
                    yield join("Use: " + GameHost.useItem(InteractionHand.MAIN_HAND), GameHost.messages());
                }
                case "release" -> { GameHost.player().m_5810_(); GameHost.holdUse(false); yield join("Released", GameHost.messages()); }
                case "tab" -> {
                    ItemStack taken = GameHost.creativePick(new ResourceLocation(words[1]), Integer.parseInt(words[2]));
                    yield taken == null ? "No item " + words[2] + " in " + words[1] : "Took " + GameHost.describe(taken) + " (creative)";
                }
                case "key" -> { GameHost.key(words[1], words.length > 2 ? words[2] : null); yield join("Pressed " + line.substring(4), GameHost.messages()); }
                case "click" -> {
                    int button = words.length > 1 && words[1].equals("right") ? 1 : 0, at = words.length > 1 && words[1].matches("left|right") ? 2 : 1;
                    int x = words.length > at + 1 ? Integer.parseInt(words[at]) : Minecraft.m_91087_().mouseX(), y = words.length > at + 1 ? Integer.parseInt(words[at + 1]) : Minecraft.m_91087_().mouseY();
                    GameHost.click(button, x, y);
                    yield join("Clicked " + (button == 0 ? "left" : "right") + " at " + x + "," + y, GameHost.messages());
                }
                case "move" -> { Minecraft.m_91087_().mouseMove(Integer.parseInt(words[1]), Integer.parseInt(words[2])); yield "Mouse at " + words[1] + "," + words[2]; }
                case "screen" -> GameHost.screen();
                case "inventory" -> GameHost.inventory();
                case "xp" -> { GameHost.player().f_36078_ = Integer.parseInt(words[1]); yield "Level " + words[1]; }
                case "attack" -> {
                    Entity target = words.length > 1 ? GameHost.player().m_9236_().m_6815_(Integer.parseInt(words[1])) : GameHost.nearestTarget();
                    yield target == null ? "Nothing to attack" : join((GameHost.attack(target) ? "Hit " : "Missed ") + target.m_7755_().getString() + " #" + target.m_19879_(), GameHost.messages());
                }
                case "dimension" -> {
                    GameHost.changeDimension(ResourceKey.m_135785_(Registries.key("dimension"), new ResourceLocation(words[1])));
                    yield "Now in " + GameHost.player().m_9236_().m_46472_().m_135782_();
                }
                case "logout" -> { GameHost.logout(); yield "Logged out"; }
                case "entities" -> GameHost.entities();
                case "jei" -> mezz.jei.library.JeiRuntime.get().describe();
                case "config" -> Minecraft.m_91087_().openConfigScreen(words[1]) ? "Opened " + Minecraft.m_91087_().f_91080_.getClass().getSimpleName() : "No config screen for " + words[1];
                default -> "Joined " + GameHost.joinPlayer(words.length > 1 ? words[1] : "Player").m_7755_().getString();
            };
        } catch (RuntimeException e) {
            return "Error: " + e;
        }
    }

    private static final java.util.Set<String> HOST = java.util.Set.of("tick", "give", "summon", "use", "release", "attack", "kill", "dimension", "logout", "join",
            "tab", "key", "click", "move", "screen", "inventory", "xp", "entities", "jei", "config");

    private static String join(String head, String tail) { return tail.isEmpty() || head.isEmpty() ? head + tail : head + "\n" + tail; }
}
