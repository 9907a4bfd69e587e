/*
 * Runs a three-slash combo spread over the caster's server ticks. doTsubameGaeshi stores a
 * SlashData under the player's UUID and fires the first slash immediately. onPlayerTick fires the
 * next slash every SLASH_INTERVAL ticks and drops the entry after the third. executeSlash maps the
 * slash index to a SakuraEnd.doSlash call with its own angle, offset and sound pitch.
 */
package com.calrevik.shizuku.sa;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.slasharts.SakuraEnd;
import mods.flammpfeil.slashblade.util.KnockBacks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 燕返 (Swallow's Return)
 * 连续快速三段斩击
 */
public class TsubameGaeshi {

    private static final float DAMAGE_SCALE = 1.6f;
    private static final int SWALLOW_COLOR = 0x4169E1;
    /**
     * Because the first slash fires immediately, the second and third follow at tickCounter 6 and
     * 12, so the whole combo spans 12 ticks.
     */
    private static final int SLASH_INTERVAL = 6; // tick

    /**
     * One combo is kept per player UUID; a new cast replaces the running entry and restarts from
     * the first slash.
     */
    private static final Map<UUID, SlashData> activeSlashes = new ConcurrentHashMap<>();

    public static void doTsubameGaeshi(LivingEntity entity) {
        if (entity.m_9236_().m_5776_() || !(entity instanceof Player player)) return;

        ServerLevel level = (ServerLevel) entity.m_9236_();
        // The damage passed to every doSlash is the constant DAMAGE_SCALE, not a value derived
        // from the entity.
        float damage = DAMAGE_SCALE;

        // 获取武士刀的颜色代码
        ItemStack blade = entity.m_21205_();
        // Falls back to SWALLOW_COLOR when the held item has no blade-state capability.
        int colorCode = blade.getCapability(ItemSlashBlade.BLADESTATE)
                .map(state -> state.getColorCode())
                .orElse(SWALLOW_COLOR);

        // 播放起始音效
        level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
            SoundEvents.f_12317_, SoundSource.PLAYERS, 1.5f, 0.8f);

        SlashData slashData = new SlashData(damage, colorCode);
        activeSlashes.put(player.m_20148_(), slashData);

        // 第一段斩击
        executeSlash(player, slashData, 0);
        // Raising slashIndex here makes the tick handler continue from index 1.
        slashData.slashIndex++;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.side.isClient() || event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        UUID uuid = player.m_20148_();

        SlashData slashData = activeSlashes.get(uuid);
        if (slashData == null) return;

        // Trace: tick 6 fires index 1, and tick 12 fires index 2 and raises slashIndex to 3, so
        // the check below removes the entry in that same tick.
        slashData.tickCounter++;

        // 在合适的时机进行下一段斩击
        if (slashData.tickCounter % SLASH_INTERVAL == 0 && slashData.slashIndex < 3) {
            executeSlash(player, slashData, slashData.slashIndex);
            slashData.slashIndex++;
        }

        // 完成所有斩击后清理
        if (slashData.slashIndex >= 3) {
            activeSlashes.remove(uuid);
        }
    }

    private static void executeSlash(Player player, SlashData data, int slashIndex) {
        ServerLevel level = (ServerLevel) player.m_9236_();

        // Angles 60, 0 and −60 with y offsets −0.3, 0 and 0.3 give the three slash directions, and
        // the pitch falls 1.2, 1.0, 0.8 across them; any other index matches no case and does
        // nothing.
        switch (slashIndex) {
            case 0 -> {
                // 第一段：上斜斩
                SakuraEnd.doSlash(player, 60.0f, data.colorCode, new Vec3(0.0D, -0.3D, 0.0D),
                        true, true, data.baseDamage, KnockBacks.toss);
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12313_, SoundSource.PLAYERS, 1.2f, 1.2f);
            }
            case 1 -> {
                // 第二段：横斩
                SakuraEnd.doSlash(player, 0.0f, data.colorCode, new Vec3(0.0D, 0.0D, 0.0D),
                        true, true, data.baseDamage, KnockBacks.toss);
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12313_, SoundSource.PLAYERS, 1.2f, 1.0f);
            }
            // Unlike the first two slashes, this call passes false as the fifth argument to
            // doSlash.
            case 2 -> {
                // 第三段：下斜斩
                SakuraEnd.doSlash(player, -60.0f, data.colorCode, new Vec3(0.0D, 0.3D, 0.0D),
                        false, true, data.baseDamage, KnockBacks.toss);
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12313_, SoundSource.PLAYERS, 1.2f, 0.8f);
            }
        }
    }

    public static void clearPlayerState(UUID playerUUID) {
        // Drops the remaining slashes of a running combo; slashes already fired are not undone.
        activeSlashes.remove(playerUUID);
    }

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
