/*
 * Checks that booting the host loads the mod: the ids it puts in each register, its server config
 * read from shizuku-server.toml on start, and its mixins acting on entities and on the client
 * level. Each test starts its own server through GameHost.
 */
package com.calrevik.shizuku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrevik.shizuku.client.YmsaClientErase;
import com.calrevik.shizuku.mixin.EntityAccessor;
import com.calrevik.shizuku.sa.JudgmentConfig;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.GameHost;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

/** J0: the mod loads through the host's boot, with its registries, configs and mixins. */
class ShizukuBootTest {
    @Test
    void bootFillsEveryRegisterOfTheMod() {
        GameHost.startServer();
        // registeredIds maps a mod id to register names, and each register name to the ids
        // registered in it.
        Map<String, List<String>> ids = ModLoader.registeredIds().get("shizuku");
        assertTrue(ids.get("item").containsAll(List.of("shizuku:meow_stone", "shizuku:shizuku_crafting_table")), ids.toString());
        assertEquals(List.of("shizuku:shizuku_crafting_table"), ids.get("block"));
        assertEquals(List.of("shizuku:shizuku_craft_tile"), ids.get("block_entity_type"));
        assertEquals(List.of("shizuku:shizuku_craft_table"), ids.get("menu"));
        // Only counts are fixed for sound events and recipe serializers. The slash art, combo
        // state and special effect registers are found by part of their register name.
        assertEquals(4, ids.get("sound_event").size());
        assertEquals(List.of("shizuku:shizuku_tab"), ids.get("creative_mode_tab"));
        assertEquals(2, ids.get("recipe_serializer").size());
        assertTrue(ids.containsKey("recipe_type"), ids.keySet().toString());
        assertTrue(ids.keySet().stream().anyMatch(k -> k.contains("slash_art")), ids.keySet().toString());
        assertTrue(ids.keySet().stream().anyMatch(k -> k.contains("combo_state")), ids.keySet().toString());
        assertTrue(ids.keySet().stream().anyMatch(k -> k.contains("special_effect")), ids.keySet().toString());
    }

    @Test
    void serverConfigIsReadFromItsTomlOnStart() throws Exception {
        GameHost.startServer();
        Path file = ModLoader.configDir().resolve("shizuku-server.toml");
        assertTrue(Files.readString(file).contains("phaseRadius = "));
        GameHost.stop();
        // The toml is edited only while the server is stopped, and the next start reads it. 40 is
        // taken as written, while 999 is out of range and falls back to the default of 24.
        Files.writeString(file, Files.readString(file).replaceAll("phaseRadius = \\d+", "phaseRadius = 40"));
        GameHost.startServer();
        assertEquals(40, JudgmentConfig.phaseRadius());
        GameHost.stop();
        Files.writeString(file, Files.readString(file).replaceAll("phaseRadius = \\d+", "phaseRadius = 999"));
        GameHost.startServer();
        assertEquals(24, JudgmentConfig.phaseRadius(), "out of range falls back to the default");
    }

    @Test
    void accessorAndInjectMixinsAreApplied() {
        GameHost.startServer();
        GameHost.joinPlayer("Dev");
        Entity zombie = GameHost.summon(new ResourceLocation("minecraft:zombie"), 3, 64, 3);
        assertFalse(zombie.m_213877_());
        ((EntityAccessor) (Object) zombie).ymsa$setRemovalReason(Entity.RemovalReason.DISCARDED);
        assertTrue(zombie.m_213877_(), "the accessor wrote Entity.removalReason");

        // The zombie's UUID is recorded as erased, and clearing the client level must empty that
        // list again.
        YmsaClientErase.markErased(zombie.m_20148_());
        assertTrue(YmsaClientErase.isErased(zombie));
        Minecraft.m_91087_().clearLevel();
        assertFalse(YmsaClientErase.isErased(zombie), "ClientCleanupMixin clears the erase list when the level closes");
    }
}
