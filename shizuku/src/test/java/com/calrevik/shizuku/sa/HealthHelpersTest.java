/*
 * Calls the health, loot and removal helpers on mobs of a running server and checks what each one
 * leaves behind. Each test gets a fresh player from BladeRig.player, makes a zombie or a Boss,
 * calls one helper and reads back health, synched data, dropped items or sent packets. The
 * @AfterEach clean logs the player out and discards every entity, so no test sees another's mobs.
 * The Boss gives the smart-modify tests synched values that are not health but could be mistaken
 * for it.
 */
package com.calrevik.shizuku.sa;

import static com.calrevik.shizuku.sa.BladeRig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calrevik.shizuku.core.AgentHealthMethodHelper;
import com.calrevik.shizuku.core.UltimateAttackOHelp;
import com.calrevik.shizuku.core.UltimateEntityRemover;
import com.calrevik.shizuku.util.DropLootHelper;
import com.calrevik.shizuku.util.HealthModifyHelper;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.GameHost;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The health, loot and removal helpers, called on mobs of a running server. */
class HealthHelpersTest {
    /** A wither with its boss bar and, as the game's mobs have, byte flags and a boolean among its synched data. */
    static class Boss extends WitherBoss {
        /**
         * Defined in m_8097_ after the wither's own entries, so the entity data holds a byte and a
         * boolean beside the float health.
         */
        static final EntityDataAccessor<Byte> FLAGS = new EntityDataAccessor<>(16);
        static final EntityDataAccessor<Boolean> BABY = new EntityDataAccessor<>(17);
        /**
         * Its id builds the text of the removal packet that the boss-bar test expects.
         */
        final ServerBossEvent bossEvent = new ServerBossEvent();

        Boss(Level level) { super(EntityType.f_20496_, level); }

        @Override
        protected void m_8097_() {
            super.m_8097_();
            // The flags start at 20, the same number the byte test passes as the old health, so a
            // helper matching by value finds this byte as well as the health.
            entityData.m_135372_(FLAGS, (byte) 20);
            entityData.m_135372_(BABY, false);
        }
    }

    @AfterEach
    void leave() { clean(); }

    /**
     * One zombie 3 blocks ahead; zombies clears JOINED, so only later joins are counted.
     */
    private static LivingEntity zombie() { return zombies(1, 3).get(0); }

    @Test
    void forceSetHealthRaisesHealthWithTheMax() {
        player();
        LivingEntity mob = zombie();
        // A zombie's max health is 20, so health 30 only holds if the max is raised too, here to
        // 40.
        AgentHealthMethodHelper.forceSetHealth(mob, 30, 40);
        assertEquals(30, mob.m_21223_());
    }

    @Test
    void forceModifyRaisesHealthWithTheMax() {
        player();
        LivingEntity mob = zombie();
        // Same check with larger numbers: health 100 can only stick under a max of 200.
        HealthModifyHelper.forceModify(mob, 100, 200);
        assertEquals(100, mob.m_21223_());
    }

    @Test
    void smartModifyWritesANearHealthButNoCounter() {
        player();
        LivingEntity mob = zombie();
        // After 30 ticks the tick counter has left its start, and health 19.5 sits near the old
        // value 20 without equalling it; the helper must still find the health and nothing else.
        GameHost.tick(30);
        int ticks = mob.f_19797_;
        mob.m_21153_(19.5F);
        UltimateAttackOHelp.smartModifyMode(mob, 20, 10, false, false);
        assertEquals(10, mob.m_21223_());
        assertEquals(ticks, mob.f_19797_, "the tick counter is no health");
    }

    @Test
    void smartModifyKeepsAByteAByte() {
        ServerPlayer p = player();
        Boss boss = new Boss(p.m_284548_());
        boss.m_21153_(20);
        UltimateAttackOHelp.smartModifyMode(boss, 20, 5, false, false);
        // Cast to Object so a Float or Integer written into the byte slot fails the comparison
        // instead of being unboxed to a match.
        assertEquals(Byte.valueOf((byte) 5), (Object) boss.m_20088_().m_135370_(Boss.FLAGS));
    }

    @Test
    void smartModifyOnADeadTargetLeavesNonNumbers() {
        ServerPlayer p = player();
        Boss boss = new Boss(p.m_284548_());
        // With old health 0, a boolean false sits beside the health; the helper must leave that
        // slot a Boolean.
        boss.m_21153_(0);
        UltimateAttackOHelp.smartModifyMode(boss, 0, 5, false, false);
        assertEquals(Boolean.FALSE, (Object) boss.m_20088_().m_135370_(Boss.BABY));
    }

    @Test
    void dropAllItemsMovesTheStackOutOfTheMob() {
        ServerPlayer p = player();
        LivingEntity mob = zombie();
        mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42388_));
        // One item entity must join the level, and the hand slot must end up empty.
        DropLootHelper.dropLoot(mob, p, true);
        assertEquals(1, joined(EntityType.ITEM));
        assertTrue(mob.m_21205_().m_41619_(), "the mob keeps no copy of what it dropped");
    }

    @Test
    void removingABossHidesItsBarFromThePlayers() throws InterruptedException {
        ServerPlayer p = player();
        List<Object> sent = new ArrayList<>();
        // Records every packet sent to this player and still forwards each one through super, so
        // the connection keeps working.
        p.f_8906_ = new ServerGamePacketListenerImpl(p) {
            @Override
            public void m_9829_(Packet<?> packet) { sent.add(packet); super.m_9829_(packet); }
        };
        Boss boss = new Boss(p.m_284548_());
        boss.m_6034_(0.5, 64, 3);
        p.m_284548_().m_7967_(boss);
        // The text a remove packet for this boss bar gives from toString; the assertion compares
        // strings, not packet objects.
        String bar = "BossEvent[" + boss.bossEvent.m_18860_() + " remove]";
        UltimateEntityRemover.remove(boss, p.m_284548_());
        Thread.sleep(100); // the removal is queued to the server from a short-lived thread
        GameHost.tick(1);
        assertTrue(sent.stream().anyMatch(s -> s.toString().equals(bar)), sent.toString());
    }
}
