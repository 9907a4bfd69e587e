/*
 * Tests that once an Unleashed cast judges a boss, everything tied to its encounter UUID is
 * refused: a spawner whose block entity carries the id, an item whose tag names it, and use of the
 * tagged block. It also checks that a mob converted from a locked boss keeps the lock, and that a
 * registered adapter decides boss status and encounter id for another mod's entities and is called
 * on removal and finish. A third test shows the Chaos Wither summon and defence giving way while
 * Unleashed is on. off() resets the toggle and the system property after each test.
 */
package com.calrevik.shizuku.judgment;

import static org.junit.jupiter.api.Assertions.*;

import com.calrevik.shizuku.registry.ModBlocks;
import com.calrevik.shizuku.sa.JudgmentEncounters;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BaseSpawner;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.GameHost;
import net.wzz.chaoswither.utils.ChaosUtil;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J16: while a verdict holds, its encounter is locked out; the judgment's mixins take effect. */
class EncounterLockoutTest {
    /**
     * Static and never cleared by the shown code, so the exact-list check in the second test
     * relies on only that test producing adapter calls.
     */
    private static final List<String> ADAPTER_CALLS = new ArrayList<>();
    private static final UUID ADAPTED = UUID.randomUUID();

    static {
        // A mod's adapter, keyed by its entity namespace; it speaks only for maids tagged for this test.
        JudgmentEncounters.registerAdapter("touhou_little_maid", new JudgmentEncounters.Adapter() {
            // Both checks look for the judge_test entry the second test adds to the maid, so
            // untagged maids are neither bosses nor part of an encounter.
            @Override public boolean isBoss(Entity e) { return e.m_19880_().contains("judge_test"); }
            @Override public UUID encounterId(Entity e) { return e.m_19880_().contains("judge_test") ? ADAPTED : null; }
            // The hooks only record the order of calls; the second test expects remove before
            // finish.
            @Override public void beforeRemoval(ServerLevel level, Entity e) { ADAPTER_CALLS.add("remove"); }
            @Override public void finish(ServerLevel level, Entity e) { ADAPTER_CALLS.add("finish"); }
        });
    }

    @AfterEach
    void off() {
        // Turning Unleashed off also clears the caster's verdicts, as UnleashedJudgmentTest shows,
        // so one test's locks cannot reach the next.
        Judge.unleashed(false);
        System.clearProperty("shizuku.chaoswither.allowed");
    }

    /** An Unleashed cast with the ymblade, run to its end. */
    private static void cast() {
        // Toggle on (two ticks to reach the server), hold use for 12 ticks, then 62 ticks, enough
        // for the 60-tick cast with its judgment at phase 42.
        Judge.unleashed(true);
        Judge.holdUse(12);
        GameHost.tick(62);
    }

    private static ItemStack linked(ItemStack stack, String key, UUID id) {
        // The same stack is returned with the UUID under the key, which turns a plain ymblade into
        // a summoner for that encounter.
        stack.m_41784_().m_128362_(key, id);
        return stack;
    }

    @Test
    void aJudgedEncounterRefusesItsSpawnerSummonersAndBlocks() {
        ServerPlayer p = Judge.join();
        ServerLevel level = p.m_284548_();
        p.m_21008_(InteractionHand.MAIN_HAND, Judge.ymblade());
        UUID encounter = UUID.randomUUID();
        Entity boss = GameHost.summon(new ResourceLocation("minecraft:wither"), 40, 64, 0);
        // The boss and the altar's block entity share one encounter UUID, which is how judging the
        // boss reaches the altar.
        boss.getPersistentData().m_128362_(JudgmentEncounters.ENCOUNTER_ID, encounter);
        BlockPos altar = new BlockPos(2, 64, 0);
        level.m_7731_(altar, ModBlocks.SHIZUKU_CRAFTING_TABLE.get().m_49966_(), 3);
        level.m_7702_(altar).getPersistentData().m_128362_(JudgmentEncounters.ENCOUNTER_ID, encounter);
        cast();
        assertFalse(boss.m_6084_());

        // The spawner reports the altar's block entity as its own, so the refusal can find the
        // encounter id on it.
        BaseSpawner spawner = new BaseSpawner() {
            @Override public BlockEntity getSpawnerBlockEntity() { return level.m_7702_(altar); }
        };
        spawner.m_253197_(EntityType.f_20501_, level, level.f_46441_, altar);
        // The Mob count in this box before and after twenty spawner runs must be equal.
        int before = level.m_45976_(Mob.class, new AABB(-20, 40, -20, 20, 90, 20)).size();
        for (int i = 0; i < 20; i++) spawner.m_151311_(level, altar);
        assertEquals(before, level.m_45976_(Mob.class, new AABB(-20, 40, -20, 20, 90, 20)).size(), "the encounter's spawner is refused");

        // A ymblade carrying the encounter id must not start being used.
        p.m_21008_(InteractionHand.MAIN_HAND, linked(Judge.ymblade(), JudgmentEncounters.ENCOUNTER_ID, encounter));
        GameHost.useItem(InteractionHand.MAIN_HAND);
        assertFalse(p.m_6117_(), "the encounter's summoner item is refused");
        p.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // With an empty hand the altar use must return PASS.
        assertEquals(InteractionResult.PASS, GameHost.useItemOn(InteractionHand.MAIN_HAND, altar, Direction.UP), "its block is refused");
        p.m_21008_(InteractionHand.MAIN_HAND, Judge.ymblade());
        // The same blade without the tag is used normally, so the refusal comes from the tag
        // alone.
        GameHost.useItem(InteractionHand.MAIN_HAND);
        assertTrue(p.m_6117_(), "an unlinked item is used");
        p.m_5810_();
    }

    @Test
    void aConvertedBossInheritsTheLockAndAdaptersAreConsulted() {
        ServerPlayer p = Judge.join();
        p.m_21008_(InteractionHand.MAIN_HAND, Judge.ymblade());
        // Beyond the 100 blocks doYmsaSlash cuts: only the cast's locks reach these.
        Mob boss = (Mob) GameHost.summon(new ResourceLocation("minecraft:wither"), 150, 64, 0);
        LivingEntity maid = (LivingEntity) GameHost.summon(new ResourceLocation("touhou_little_maid:maid"), 0, 64, 150);
        maid.m_19880_().add("judge_test");
        // Every attack on the maid is cancelled, so it can leave only through the judgment path
        // that calls the adapter.
        Judge.stubborn(maid);
        Judge.unleashed(true);
        Judge.holdUse(12);
        // Ten ticks in, well before phase 42, the boss is converted; the new mob returned must
        // inherit the lock.
        GameHost.tick(10);
        Mob outcome = boss.m_21406_(EntityType.f_20501_, true);
        GameHost.tick(52);
        assertFalse(outcome.m_6084_(), "the conversion carried the boss's lock");
        assertTrue(maid.m_213877_());
        // Exactly one removal call and then one finish call.
        assertEquals(List.of("remove", "finish"), ADAPTER_CALLS, "the maid's adapter named it a boss and saw it out");
        // ADAPTED is the id the adapter reports for the maid, so an item tagged with it must be
        // refused like one tagged with a stored id.
        ItemStack summoner = linked(Judge.ymblade(), JudgmentEncounters.ENCOUNTER_ID, ADAPTED);
        p.m_21008_(InteractionHand.MAIN_HAND, summoner);
        GameHost.useItem(InteractionHand.MAIN_HAND);
        assertFalse(p.m_6117_(), "the adapter's encounter id is under the verdict");
    }

    @Test
    void chaosWitherSummonsAndDefenceYieldToTheJudgment() {
        ServerPlayer p = Judge.join();
        ServerLevel level = p.m_284548_();
        p.m_21008_(InteractionHand.MAIN_HAND, Judge.ymblade());
        AABB spot = new AABB(-5, -65, -5, 5, -50, 5);
        // shizuku's own Chaos Wither interceptor (J31) lets it in only when allowed.
        System.setProperty("shizuku.chaoswither.allowed", "true");
        assertNotNull(ChaosUtil.summonChaosWither(level, false), "uncovered: the mod's own summon");
        Entity first = level.m_45976_(LivingEntity.class, spot).get(0);
        assertNotNull(ChaosUtil.cwDefence(first));
        Judge.unleashed(true);
        // With Unleashed on but no cast yet, the defence comes back null and the summon call
        // returns null.
        assertNull(ChaosUtil.cwDefence(first), "a covered boss loses its defence");
        assertNull(ChaosUtil.summonChaosWither(level, false), "a covered summon is cancelled");
        GameHost.tick(2);
        // Two living entities in the spot mean the cancelled summon was queued and the server
        // spawned it two ticks later.
        assertEquals(2, level.m_45976_(LivingEntity.class, spot).stream().filter(Entity::m_6084_).count(), "and queued to the server, which spawns it");
        cast();
        assertFalse(first.m_6084_());
        assertNull(ChaosUtil.summonChaosWither(level, false));
        GameHost.tick(2);
        // After the verdict, the summon queued just before must not spawn, and the first wither is
        // dead, so nothing alive remains.
        assertTrue(level.m_45976_(LivingEntity.class, spot).stream().noneMatch(Entity::m_6084_), "the verdict refuses the queued summon");
    }
}
