// Stand-in for the game's entry point: boots the host (client and integrated server in one
// process) with every mod on the class path, then reads commands from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.fml.ModLoader;

public class Main {
    public static void main(String[] args) throws IOException {
        ModLoader.boot();
        for (Map.Entry<String, Map<String, List<String>>> mod : ModLoader.registeredIds().entrySet()) {
            System.out.println("[" + mod.getKey() + "]");
            mod.getValue().forEach((registry, ids) -> System.out.println("  " + registry + " (" + ids.size() + "): " + String.join(" ", ids)));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            System.out.println(run(line));
        }
    }

    /** Host commands; anything else goes to the game's command dispatcher. */
    static String run(String line) {
        String[] words = line.split("\\s+");
        if (words[0].equals("tab") && words.length == 2) {
            CreativeModeTab tab = BuiltInRegistries.f_279662_.m_7745_(new ResourceLocation(words[1]));
            if (tab == null) return "No such creative tab: " + words[1];
            return String.join(" ", tab.m_261235_().stream().map(Object::toString).toList());
        }
        return "Unknown command: " + words[0];
    }
}
