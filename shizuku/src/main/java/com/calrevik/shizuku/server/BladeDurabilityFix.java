/*
 * On each living-attack event whose source returns a LivingEntity from m_7639_, the attacker's
 * m_21205_ stack is passed to fixBladeEnchantmentLevels. That method returns unless
 * UnleashedJudgment.isBlade accepts the stack. It then walks the stack's enchantment list and sets
 * any negative "lvl" to 0 directly on the existing tags, so no write-back step follows. Exceptions
 * are caught and logged only at debug level.
 */
package com.calrevik.shizuku.server;

import com.calrevik.shizuku.sa.UnleashedJudgment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 【拔刀剑耐久修复】
 * 攻击时将拔刀剑上为负数的附魔等级修正为 0。
 */
@Mod.EventBusSubscriber
public class BladeDurabilityFix {

    private static final Logger LOGGER = LoggerFactory.getLogger("shizuku/bladedurabilityfix");


    /**
     * 【核心功能】实体攻击时检测武器附魔
     * 当实体使用武器攻击时，检查武器上的附魔等级并修复异常值
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // 获取攻击者
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            // 获取攻击者主手武器
            ItemStack weapon = attacker.m_21205_();

            // 【关键修复】修复拔刀剑附魔等级
            fixBladeEnchantmentLevels(weapon);
        }
    }

        /**
     * 【核心功能】修复拔刀剑的附魔等级
     * 检测并修复拔刀剑附魔等级为负数的问题
     * @param stack 需要检查的物品堆
     */
    public static void fixBladeEnchantmentLevels(ItemStack stack) {
        // 检查是否为拔刀剑
        if (!UnleashedJudgment.isBlade(stack)) {
            // Stacks that isBlade rejects leave before any tag is read, so ordinary weapons are
            // never touched.
            return;
        }

        // Any exception raised while reading or writing the tags is swallowed here, so a malformed
        // stack cannot break the attack event.
        try {
            // 如果物品没有NBT数据或没有附魔，直接返回
            if (!stack.m_41782_() || !stack.m_41784_().m_128441_("Enchantments")) {
                // The || short-circuits, so the "Enchantments" lookup on m_41784_ runs only after
                // m_41782_ has returned true.
                return;
            }

            // 获取附魔列表
            ListTag enchantments = stack.m_41785_();
            // Set once any entry is rewritten, so the summary log below prints at most once per
            // call.
            boolean hasNegativeLevel = false;

            // 遍历所有附魔，检查等级是否为负数
            for (int i = 0; i < enchantments.size(); i++) {
                CompoundTag enchantmentTag = enchantments.m_128728_(i);
                
                // 如果包含等级标签
                if (enchantmentTag.m_128441_("lvl")) {
                    // For example, an entry with lvl -3 is set to 0, while lvl 0 or lvl 5 is left
                    // as it is; entries without a "lvl" key are skipped.
                    int level = enchantmentTag.m_128451_("lvl");
                    
                    // 如果等级为负数，修复为0
                    if (level < 0) {
                        hasNegativeLevel = true;
                        enchantmentTag.m_128405_("lvl", 0);
                        LOGGER.debug("[BladeDurabilityFix] 修复负数附魔等级: " + enchantmentTag.m_128461_("id") + " 从 " + level + " 到 0");
                    }
                }
            }

            // 如果发现并修复了负数等级，输出日志
            if (hasNegativeLevel) {
                // Logged only after at least one entry was changed.
                LOGGER.debug("[BladeDurabilityFix] 已修复拔刀剑附魔: " + stack.m_41786_().getString());
            }

        } catch (Exception e) {
            // 记录错误信息以便调试
            LOGGER.debug("unexpected error", e);
        }
    }
}
