/*
 * Performs a server-side blade special attack: it plays one of three registered sounds at random,
 * fires three glowing drive slashes fanned out by roll, then drops judgement cuts on every living
 * entity in a forward cone. The one-argument doSlash reads the blade's color and delegates with
 * sound enabled. The four-argument form spawns drives and cuts only when the main-hand item has a
 * blade state. Drive damage comes from DamageCalculator times a fixed factor, and the
 * judgement-cut pass runs once after all three drives.
 */
package com.calrevik.shizuku.sa;

import com.calrevik.shizuku.shizuku;
import com.calrevik.shizuku.util.DamageCalculator;

import java.util.ArrayList;
import java.util.List;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.capability.concentrationrank.ConcentrationRankCapabilityProvider;
import mods.flammpfeil.slashblade.entity.EntityDrive;
import mods.flammpfeil.slashblade.entity.EntityJudgementCut;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.slasharts.Drive;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class Shizukusa {
    /**
     * Multiplier on each drive's refined damage; a refined value of 10 gives 12.
     */
    private static final float DAMAGE_SCALE = 1.2F;
    /**
     * Ids are looked up in the Forge sound registry each time a slash plays, and one is picked
     * uniformly.
     */
    private static final ResourceLocation[] LEISA_SOUNDS = {
        shizuku.LEISA_SOUND1.getId(),
        shizuku.LEISA_SOUND2.getId(),
        shizuku.LEISA_SOUND3.getId()
    };

    public static void doSlash(LivingEntity playerIn, float speed) {
        // Falls back to a fixed opaque color when the main-hand item has no blade state.
        int colorCode = playerIn.getMainHandItem().getCapability(ItemSlashBlade.BLADESTATE)
            .map(state -> state.getColorCode())
            .orElse(0xFF3333FF);
        doSlash(playerIn, speed, colorCode, true);
    }

    public static void doSlash(LivingEntity playerIn, float speed, int colorCode, boolean playSound) {
        // Every effect runs on the server only; on the client this call does nothing.
        if (!playerIn.level().isClientSide) {
            if (playSound) {
                RandomSource random = playerIn.getRandom();
                ResourceLocation soundLoc = LEISA_SOUNDS[random.nextInt(LEISA_SOUNDS.length)];
                net.minecraft.sounds.SoundEvent sound = net.minecraftforge.registries.ForgeRegistries.SOUND_EVENTS.getValue(soundLoc);
                // An id with no registered sound is skipped without playing anything.
                if (sound != null) {
                    // A null player makes the sound heard by everyone nearby, including the user;
                    // pitch varies from 0.9 to 1.1.
                    playerIn.level().playSound(
                        null,
                        playerIn.getX(),
                        playerIn.getY(),
                        playerIn.getZ(),
                        sound,
                        net.minecraft.sounds.SoundSource.PLAYERS,
                        1.0F,
                        1.0F + (random.nextFloat() - 0.5F) * 0.2F
                    );
                }
            }

            // Without a blade state no drives or judgement cuts appear, even though the sound
            // above has already played.
            playerIn.getMainHandItem().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> {
                net.minecraft.world.level.Level world = playerIn.level();
                RandomSource random = playerIn.getRandom();
                Vec3 lookAngle = playerIn.getLookAngle();
                // i of -1, 0 and 1 gives angles -120, 0 and 120, which are passed halved as rolls
                // -60, 0 and 60 so the three slashes fan out.
                for (int i = -1; i <= 1; i++) {
                    float angle = (float) (i * 120.0);
                    rotateY(lookAngle, angle);
                    // The offset vector has a y of 0.4 to 0.6, and the speed argument is the given
                    // speed times 0.9 to 1.1, drawn afresh for each slash.
                    EntityDrive drive = Drive.doSlash(
                        playerIn,
                        angle * 0.5F,
                        40,
                        new Vec3(0.0, 0.5, 0.0).scale(0.8 + random.nextFloat() * 0.4),
                        true,
                        6.0,
                        speed * (0.9F + random.nextFloat() * 0.2F)
                    );
                    // Drive.doSlash may return null, and then that slash gets no glow or damage
                    // override.
                    if (drive != null) {
                        drive.setGlowingTag(true);
                        float refinedDamage = DamageCalculator.calculateRefinedDamage(playerIn, 1.0F);
                        drive.setDamage(refinedDamage * DAMAGE_SCALE);
                    }
                }
                // Runs once after all three drives, with an 18-block reach and a 160-degree cone.
                doFocusedJudgementCut(playerIn, 18.0F, 160.0F);
            });
        }
    }

    /**
     * Rotates about the vertical axis by the given degrees into a new vector; for example (1,0,0)
     * turned 90 degrees gives about (0,0,1).
     */
    private static Vec3 rotateY(Vec3 vec, float angleDegrees) {
        float angleRad = angleDegrees * (float) (Math.PI / 180.0);
        float cos = net.minecraft.util.Mth.cos(angleRad);
        float sin = net.minecraft.util.Mth.sin(angleRad);
        return new Vec3(
            vec.x * cos - vec.z * sin,
            vec.y,
            vec.x * sin + vec.z * cos
        );
    }

    /**
     * Collects living entities near the owner whose direction lies within half of angle from the
     * look vector, then slows each one and spawns a judgement cut at its position, colored and
     * ranked from the owner.
     */
    private static void doFocusedJudgementCut(LivingEntity owner, float range, float angle) {
        net.minecraft.world.level.Level level = owner.level();
        ItemStack stack = owner.getMainHandItem();
        Vec3 look = owner.getLookAngle().normalize();
        List<Entity> founds = new ArrayList<>();
        // getEntities leaves out the owner, and the inflated box is a cube, so only the angle test
        // below narrows the targets.
        for (Entity entity : level.getEntities(owner, owner.getBoundingBox().inflate(range))) {
            if (entity instanceof LivingEntity) {
                Vec3 toTarget = entity.position().subtract(owner.position()).normalize();
                // Angle in degrees between the look and the target direction; with angle 160 a
                // target must be within 80, so one straight to the side at 90 is dropped.
                float targetAngle = (float) Math.toDegrees(Math.acos(look.dot(toTarget)));
                if (targetAngle <= angle / 2) {
                    founds.add(entity);
                }
            }
        }

        // Slowness at amplifier 8 lasts 30 ticks, which is 1.5 seconds.
        for (Entity entity : founds) {
            ((LivingEntity) entity).addEffect(new net.minecraft.world.effect.MobEffectInstance(
                net.minecraft.world.effect.MobEffects.MOVEMENT_SLOWDOWN,
                30,
                8
            ));
            EntityJudgementCut judgementCut = new EntityJudgementCut(SlashBlade.RegistryEvents.JudgementCut, level);
            judgementCut.setPos(entity.getX(), entity.getY(), entity.getZ());
            judgementCut.setOwner(owner);
            judgementCut.setGlowingTag(true);
            stack.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> {
                judgementCut.setColor(state.getColorCode());
            });
            // The rank is read at the current game time, so it reflects the owner's concentration
            // when the cut is cast.
            owner.getCapability(ConcentrationRankCapabilityProvider.RANK_POINT).ifPresent(rank -> {
                judgementCut.setRank(rank.getRankLevel(level.getGameTime()));
            });
            level.addFreshEntity(judgementCut);
        }
    }
}
