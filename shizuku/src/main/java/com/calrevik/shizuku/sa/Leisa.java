/*
 * Casts a three-slash art on the server. It plays one of three registered sounds, then fires
 * SakuraEnd.doSlash three times in a fixed purple at yaw angles 0, -45 and 45, with all knockback
 * cancelled.
 */
package com.calrevik.shizuku.sa;

import mods.flammpfeil.slashblade.slasharts.SakuraEnd;
import mods.flammpfeil.slashblade.util.KnockBacks;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 镭射SA实现。
 * 效果：伤害1.5倍，三道紫色斩击（0°、-45°、45°）。
 */
public class Leisa {

    private static final float DAMAGE_SCALE = 1.5f;
    private static final int PURPLE_COLOR = 0x9933FF;

    // 音效 ResourceLocation，随机选一播放
    private static final ResourceLocation[] LEISA_SOUNDS = {
            new ResourceLocation("shizuku", "leisa_sound1"),
            new ResourceLocation("shizuku", "leisa_sound2"),
            new ResourceLocation("shizuku", "leisa_sound3")
    };

    public static void doLeisaSlash(LivingEntity player) {
        // The body runs only when m_5776_ on the entity's level is false.
        if (!player.m_9236_().m_5776_()) {
            // 播放随机音效
            playLeisaSound(player);

            // The centre slash gets 1.5 × 0.8 = 1.2 and the side slashes 1.5.
            float damage = DAMAGE_SCALE; // 通过doSlash的damage参数传入1.5倍

            // The centre slash is offset 0.2 up, against 0.1 for the two side slashes.
            SakuraEnd.doSlash(player, 0f, PURPLE_COLOR, new Vec3(0, 0.2, 0),
                    true, true, damage * 0.8f, KnockBacks.cancel);
            SakuraEnd.doSlash(player, -45f, PURPLE_COLOR, new Vec3(0, 0.1, 0),
                    true, true, damage, KnockBacks.cancel);
            SakuraEnd.doSlash(player, 45f, PURPLE_COLOR, new Vec3(0, 0.1, 0),
                    true, true, damage, KnockBacks.cancel);
        }
    }

    /**
     * 随机播放leisa音效，音调略有浮动。
     */
    private static void playLeisaSound(LivingEntity player) {
        RandomSource random = player.m_217043_();
        ResourceLocation soundLoc = LEISA_SOUNDS[random.m_188503_(LEISA_SOUNDS.length)];
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(soundLoc);
        // When the registry has no entry for the chosen location, no sound plays.
        if (sound != null) {
        // Pitch is 1.0 + (r − 0.5) × 0.2, so r = 0.75 gives 1.05.
        player.m_9236_().m_5594_(null,
                BlockPos.m_274561_(player.m_20185_(), player.m_20186_(), player.m_20189_()),
                sound, SoundSource.PLAYERS,
                1.0f, 1.0f + (random.m_188501_() - 0.5f) * 0.2f);
        }
    }


}
