/*
 * Spawns drops and experience for an entity on the server. dropLoot is the entry point and acts
 * only when the entity's level is a ServerLevel. It then either spawns experience alone or hands
 * off to forceDropAllLoot, which also drops the armor stacks. The other public helpers place one
 * item stack or an experience amount at a given position, under the same ServerLevel condition.
 */
package com.calrevik.shizuku.util;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class DropLootHelper {

    /**
     * 让实体对玩家掉落其掉落物
     */
    public static void dropLoot(Entity entity, Player killerPlayer, boolean dropAllItems) {
        Level level = entity.m_9236_();

        if (level instanceof ServerLevel serverLevel) {
            // 以玩家为攻击者的伤害来源
            DamageSource source = level.m_269111_().m_269075_(killerPlayer);

            // Both branches spawn the same experience orb sized by m_213860_, so the flag only
            // decides whether armor is dropped as well; a non-living entity gets nothing from
            // either branch.
            if (!dropAllItems) {
                // 只掉落经验，不处理物品
                if (entity instanceof LivingEntity living) {
                    ExperienceOrb.m_147082_(serverLevel, entity.m_20182_(), living.m_213860_());
                }
            } else {
                // 强制掉落所有物品
                forceDropAllLoot(entity, killerPlayer, source, serverLevel);
            }
        }
    }

    /**
     * 强制掉落所有物品
     */
    private static void forceDropAllLoot(Entity entity, Player player, DamageSource source, ServerLevel level) {
        // Armor stacks go to m_19983_ as m_41777_ copies, and their counts are then set to 0, as in
        // forceSpecialDrops.
        if (entity instanceof LivingEntity livingEntity) {
            // 掉落经验
            ExperienceOrb.m_147082_(level, entity.m_20182_(), livingEntity.m_213860_());

            // 掉落盔甲栏中的物品
            for (ItemStack armorSlot : livingEntity.m_20158_()) {
                if (!armorSlot.m_41619_()) {
                    entity.m_19983_(armorSlot.m_41777_());
                    armorSlot.m_41764_(0);
                }
            }
        }
    }

    private static void forceDropFromLootTable(Entity entity, Player player, DamageSource source, ServerLevel level) {
    }

    /**
     * 处理特殊物品的强制掉落
     */
    private static void forceSpecialDrops(Entity entity, Player player, DamageSource source, ServerLevel level) {
        // Handles main hand (m_21205_), then off hand (m_21206_), then each armor stack, each
        // dropped as a copy before its source is zeroed; entities that are not LivingEntity are
        // left untouched.
        if (entity instanceof LivingEntity livingEntity) {
            // 获取主手物品（可能会掉落）
            ItemStack mainHand = livingEntity.m_21205_();
            if (!mainHand.m_41619_()) {
                // 强制掉落主手物品
                entity.m_19983_(mainHand.m_41777_());
                mainHand.m_41764_(0);
            }

            // 获取副手物品（可能会掉落）
            ItemStack offHand = livingEntity.m_21206_();
            if (!offHand.m_41619_()) {
                // 强制掉落副手物品
                entity.m_19983_(offHand.m_41777_());
                offHand.m_41764_(0);
            }

            // 处理盔甲栏物品
            for (ItemStack armorSlot : livingEntity.m_20158_()) {
                if (!armorSlot.m_41619_()) {
                    entity.m_19983_(armorSlot.m_41777_());
                    armorSlot.m_41764_(0);
                }
            }
        }
    }

    /**
     * 获取实体的战利品表位置
     */
    private static ResourceLocation getLootTableLocation(Entity entity) {
        // Returns null for any entity that is not a LivingEntity, so a caller must handle a
        // missing location.
        if (entity instanceof LivingEntity livingEntity) {
            return livingEntity.m_5743_();
        }
        return null;
    }

    /**
     * 直接掉落指定物品到指定位置（用于其他场景）
     */
    public static void dropItemAt(Level level, net.minecraft.world.phys.Vec3 pos, ItemStack itemStack) {
        // Nothing spawns when m_41619_ is true for the stack or the level is not a ServerLevel;
        // the ItemEntity receives the m_41777_ result rather than the caller's stack, at the exact
        // Vec3 coordinates.
        if (!itemStack.m_41619_() && level instanceof ServerLevel) {
            ItemStack copy = itemStack.m_41777_();
            level.m_7967_(new net.minecraft.world.entity.item.ItemEntity(
                level, pos.f_82479_, pos.f_82480_, pos.f_82481_, copy));
        }
    }

    /**
     * 直接掉落经验球到指定位置
     */
    public static void dropExperience(Level level, net.minecraft.world.phys.Vec3 pos, int amount) {
        // Zero or negative amounts and non-server levels are ignored, so dropExperience(level,
        // pos, 0) spawns no orb.
        if (amount > 0 && level instanceof ServerLevel) {
            ExperienceOrb.m_147082_((ServerLevel) level, pos, amount);
        }
    }
}
