/*
 * Runs a five-slash combo per player on the server. doMoonlightSlash stores a SlashData under the
 * player's UUID in a static concurrent map and fires slash 0 at once. onPlayerTick then advances
 * that entry's tick counter once per end-phase tick, fires the next slash every eighth tick, and
 * removes the entry once five slashes have fired. Starting again while a combo is running replaces
 * the entry and restarts from slash 0. clearPlayerState drops an entry without firing what is
 * left.
 */
package com.calrevik.shizuku.sa;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.slasharts.SakuraEnd;
import mods.flammpfeil.slashblade.util.KnockBacks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 月光SA实现。
 * 效果：五次斩击，1.6倍基础攻击力，分散刀光，刀光颜色取自刀，默认为月光色。
 */
public class MoonlightSlash {

    /**
     * Slashes 1 to 4 fire when the counter reaches 8, 16, 24 and 32; slash 0 fires at call time.
     */
    private static final int SLASH_INTERVAL = 8; // 斩击间隔（tick）
    private static final float DAMAGE_SCALE = 1.6f; // 伤害倍率
    // 月光色
    private static final int MOONLIGHT_COLOR = 0xE0F6FF;
    
    /** 占有标记：Map<玩家UUID, 斩击数据> */
    private static final Map<UUID, SlashData> activeSlashes = new ConcurrentHashMap<>();
    
    /**
     * 执行月光斩击。
     */
    public static void doMoonlightSlash(LivingEntity entity) {
        // Only Player entities start a combo, and only when m_5776_ on the level is false; the
        // ServerLevel cast below relies on that check.
        if (!entity.m_9236_().m_5776_() && entity instanceof Player player) {
            ServerLevel serverLevel = (ServerLevel) entity.m_9236_();
            // Base multiplier passed as the doSlash damage argument; executeSlash scales it for
            // each step.
            float damage = DAMAGE_SCALE;
            
            // 使用刀本身的颜色，取不到时用月光色
            int colorCode = entity.m_21205_().getCapability(ItemSlashBlade.BLADESTATE)
                    .map(ISlashBladeState::getColorCode)
                    .orElse(MOONLIGHT_COLOR);
            
            // 音效：源自自己，音调1.3
            serverLevel.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0f, 1.3f);
            
            // 创建斩击数据
            SlashData slashData = new SlashData(damage, colorCode);
            // Overwrites any combo already running for this player.
            activeSlashes.put(player.m_20148_(), slashData);
            
            // 立即执行第一次
            executeSlash(player, slashData, 0);
            // Incremented here so the tick handler resumes at slash 1.
            slashData.slashIndex++;
        }
    }
    
    /**
     * Tick监听，按间隔执行后续斩击。
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Filtering to the END phase makes the counter rise exactly once per tick.
        if (event.side.isClient() || event.phase != TickEvent.Phase.END) return;
        
        Player player = event.player;
        UUID uuid = player.m_20148_();
        SlashData slashData = activeSlashes.get(uuid);
        
        if (slashData == null) return;
        
        slashData.tickCounter++;
        
        // 每SLASH_INTERVAL tick执行一次
        if (slashData.tickCounter % SLASH_INTERVAL == 0 && slashData.slashIndex < 5) {
            executeSlash(player, slashData, slashData.slashIndex);
            slashData.slashIndex++;
        }
        
        // Checked in the same tick as the fifth slash, so the entry leaves the map right after it
        // fires.
        if (slashData.slashIndex >= 5) {
            activeSlashes.remove(uuid);
        }
    }
    
    /**
     * With base 1.6, the steps deal 0.8, 0.8, 1.12, 0.96 and 1.92; only step 4 uses smash
     * knockback, and any other index does nothing.
     */
    private static void executeSlash(Player player, SlashData data, int slashIndex) {
        ServerLevel serverLevel = (ServerLevel) player.m_9236_();
        
        switch (slashIndex) {
            case 0 -> {   
                 SakuraEnd.doSlash(player, 15f, data.colorCode, new Vec3(0, 0.1, 0), 
                        true, false, data.baseDamage * 0.5f, KnockBacks.cancel);
            }
            case 1 -> {  // 反向
                 SakuraEnd.doSlash(player, -15f, data.colorCode, new Vec3(0, 0.1, 0),
                        true, false, data.baseDamage * 0.5f, KnockBacks.cancel);
            }
            case 2 -> {   // 大刀直刺
                 SakuraEnd.doSlash(player, 0f, data.colorCode,
                        new Vec3(0, 0.2, 0), true, true, data.baseDamage * 0.7f, KnockBacks.cancel);
                // 音效：音调1.2
                serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12317_, SoundSource.PLAYERS, 0.8f, 1.2f);
            }
            case 3 -> {  
                 SakuraEnd.doSlash(player, 90f, data.colorCode, new Vec3(0, 0.2, 0), true, false, data.baseDamage * 0.6f, KnockBacks.cancel); 
            }
            case 4 -> {   // 重击
                 SakuraEnd.doSlash(player, 45f, data.colorCode, new Vec3(0, 0.3, 0), 
                        false, true, data.baseDamage * 1.2f, KnockBacks.smash);
                // 音效：重击声
                serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12313_, SoundSource.PLAYERS, 1.5f, 0.8f);
            }
        }
    }
    
    public static void clearPlayerState(UUID playerUUID) {
        activeSlashes.remove(playerUUID);
    }
    
    /**
     * Mutable per-combo state: tickCounter counts ticks since the start, and slashIndex is the
     * next slash to fire.
     */
    private static class SlashData {
        int tickCounter = 0;
        int slashIndex = 0;
        final float baseDamage;
        final int colorCode;
        
        SlashData(float damage, int color) {
            this.baseDamage = damage;
            this.colorCode = color;
        }
    }
}
