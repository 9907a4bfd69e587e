/*
 * Rewrites five keys in shizuku-server.toml by regex, restarts the server and checks each new
 * value. A listed boss type and a name keyword decide which stubborn mobs the slash art judges. A
 * listed encounter key ties a wither and a summoner item to one encounter. phaseRadius bounds
 * where new withers are refused, and observationTicks bounds for how long. The finally block
 * writes the original text back and restarts the server so later tests run on the old values.
 */
package com.calrevik.shizuku.judgment;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.GameHost;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;

/** J17: the judgment's values in shizuku-server.toml change what it judges and how long and far its verdicts hold. */
class JudgmentServerConfigTest {
    private static final ResourceLocation WITHER = new ResourceLocation("minecraft:wither");
    private static final ResourceLocation SKELETON = new ResourceLocation("minecraft:skeleton");

    @Test
    void tomlValuesSteerBossesWindowsReachAndEncounterKeys() throws Exception {
        GameHost.startServer();
        Path file = ModLoader.configDir().resolve("shizuku-server.toml");
        String original = Files.readString(file);
        try {
            GameHost.stop();
            // The server is stopped first so the values are read on the next start inside
            // Judge.join; for the list keys, \\[.*] matches up to the last ] on the line.
            Files.writeString(file, original.replaceAll("observationTicks = \\d+", "observationTicks = 40")
                    .replaceAll("phaseRadius = \\d+", "phaseRadius = 60")
                    .replaceAll("bossTypes = \\[.*]", "bossTypes = [\"minecraft:zombie\"]")
                    .replaceAll("bossNameKeywords = \\[.*]", "bossNameKeywords = [\"overlord\"]")
                    .replaceAll("encounterUuidKeys = \\[.*]", "encounterUuidKeys = [\"arena:fight\"]"));
            ServerPlayer p = Judge.join();
            p.m_21008_(InteractionHand.MAIN_HAND, Judge.ymblade());
            Entity zombie = GameHost.summon(new ResourceLocation("minecraft:zombie"), 30, 64, 0);
            // The skeleton is no listed type, and its name holds the keyword only with a capital
            // O, so this passes only if the keyword match ignores case.
            Entity overlord = GameHost.summon(SKELETON, 32, 64, 0);
            overlord.m_6593_(Component.m_237113_("The Overlord"));
            Entity plain = GameHost.summon(SKELETON, 34, 64, 0);
            // All three cancel every attack, so the slash alone cannot kill them; only a judgment
            // can remove them.
            for (Entity e : new Entity[] {zombie, overlord, plain}) Judge.stubborn(e);
            Judge.performSlashArt();
            // 43 ticks after the slash art takes the sequence past phase 42.
            GameHost.tick(43);
            assertTrue(zombie.m_213877_(), "listed boss type: judged at phase 42");
            assertTrue(overlord.m_213877_(), "name keyword: judged");
            assertFalse(plain.m_213877_(), "no boss rule matches: only cut, and the cut did not land");

            Entity wither = GameHost.summon(WITHER, 30, 64, 0);
            UUID arena = UUID.randomUUID();
            // The id is stored under arena:fight, the key just listed, so the judgment treats it
            // as this wither's encounter.
            wither.getPersistentData().m_128362_("arena:fight", arena);
            // Sixty ticks let the earlier slash art finish before the Unleashed cast starts.
            GameHost.tick(60);
            Judge.unleashed(true);
            Judge.holdUse(12);
            GameHost.tick(62);
            assertFalse(wither.m_6084_(), "judged by the Unleashed cast");
            // x = 80 is 50 blocks from the wither at 30, inside 60; x = 95 is 65 away, outside.
            assertNull(GameHost.summon(WITHER, 80, 64, 0), "within phaseRadius 60 of the judged boss");
            assertNotNull(GameHost.summon(WITHER, 95, 64, 0), "beyond it");
            ItemStack summoner = Judge.ymblade();
            summoner.m_41784_().m_128362_("arena:fight", arena);
            p.m_21008_(InteractionHand.MAIN_HAND, summoner);
            GameHost.useItem(InteractionHand.MAIN_HAND);
            assertFalse(p.m_6117_(), "an item naming the encounter under a listed key is refused");
            GameHost.tick(40);
            // Another 40 ticks end the observation window, so the spot that refused a wither now
            // accepts one.
            assertNotNull(GameHost.summon(WITHER, 80, 64, 0), "observationTicks 40 have passed");
        } finally {
            Judge.unleashed(false);
            GameHost.stop();
            Files.writeString(file, original);
            GameHost.startServer();
        }
    }
}
