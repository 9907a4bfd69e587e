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
    @AfterEach
    void leave() { clean(); }

    private static LivingEntity zombie() { return zombies(1, 3).get(0); }

    @Test
    void forceSetHealthRaisesHealthWithTheMax() {
        player();
        LivingEntity mob = zombie();
        AgentHealthMethodHelper.forceSetHealth(mob, 30, 40);
        assertEquals(30, mob.m_21223_());
    }

    @Test
    void forceModifyRaisesHealthWithTheMax() {
        player();
        LivingEntity mob = zombie();
        HealthModifyHelper.forceModify(mob, 100, 200);
        assertEquals(100, mob.m_21223_());
    }
}
