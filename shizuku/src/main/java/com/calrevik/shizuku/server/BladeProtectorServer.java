/*
 * Adds shizuku marker tags to slash-blade stacks that isProtectedBlade accepts: once 40 ticks
 * after login, and again at death for each container slot and both hands. isProtectedBlade tries
 * the display name, the NBT display Name, SB.SwordName, existing shizuku keys and finally a
 * BLADESTATE-gated name match against PROTECTED_BLADES. Because existing shizuku keys are one of
 * its checks, a stack tagged once keeps passing later checks. The drops handler only logs the drop
 * count and leaves the drops list unchanged.
 */
package com.calrevik.shizuku.server;

import java.util.Set;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.TickTask;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 拔刀剑服务器端保护类
 * 处理玩家死亡时的刀剑保护逻辑
 */
@Mod.EventBusSubscriber
public class BladeProtectorServer {

    private static final Logger LOGGER = LoggerFactory.getLogger("shizuku/bladeprotect");

    /**
     * Compared through ResourceLocation.toString, so SB.SwordName must equal a full id string such
     * as "shizuku:el"; this set is used only in the last, capability-gated check.
     */
    private static final Set<ResourceLocation> PROTECTED_BLADES = Set.of(
            new ResourceLocation("shizuku", "shizuku"),
            new ResourceLocation("shizuku", "el"),
            new ResourceLocation("shizuku", "ym"));

    /**
     * 检查物品是否为保护的拔刀剑
     */
    public static boolean isProtectedBlade(ItemStack stack) {
        // Null or m_41619_ stacks are rejected before any other call on them.
        if (stack == null || stack.m_41619_())
            return false;

        try {
            // 检查是否为拔刀剑
            if (!(stack.m_41720_() instanceof ItemSlashBlade))
                return false;

            // 检查物品名称
            String displayName = stack.m_41786_().getString();
            // Both substrings must appear; a name with only one of them fails here and falls
            // through to the tag checks.
            if (displayName.contains("无铭") && displayName.contains("有名")) {
                return true;
            }

            // 检查NBT中的显示名称
            CompoundTag tag = stack.m_41784_();

            // 检查display标签中的Name
            if (tag.m_128441_("display")) {
                // The stored Name string is searched as it is, so the substrings match wherever
                // they occur inside it.
                CompoundTag display = tag.m_128469_("display");
                if (display.m_128441_("Name")) {
                    String nbtName = display.m_128461_("Name");
                    if (nbtName.contains("无铭") && nbtName.contains("有名")) {
                        return true;
                    }
                }
            }

            // 检查SB.SwordName标签
            if (tag.m_128441_("SB.SwordName")) {
                String bladeName = tag.m_128461_("SB.SwordName");
                if (bladeName.contains("无铭") && bladeName.contains("有名")) {
                    return true;
                }
            }

            // Only the presence of either key is checked, not its value, so any stack already
            // tagged by ensureProtectionTags or onPlayerDeath returns true here.
            if (tag.m_128441_("shizuku:protected_blade") || tag.m_128441_("shizuku:keep_on_death")) {
                return true;
            }

            // 检查BLADESTATE capability以获取刀的名称
            return stack.getCapability(ItemSlashBlade.BLADESTATE)
                    .map((ISlashBladeState bladeState) -> {
                        // 检查SB.SwordName标签
                        String swordName = tag.m_128461_("SB.SwordName");
                        // The capability only gates this check; the name itself is read from the
                        // item tag. Only a name that is one of the protected ids is accepted.
                        return swordName != null &&
                                PROTECTED_BLADES.stream().anyMatch(id -> id.toString().equals(swordName));
                    })
                    .orElse(false);

        } catch (Exception e) {
            // Any exception during the checks counts as not protected.
            return false;
        }
    }

    /**
     * 玩家登录事件处理器
     * 在服务器端为玩家的保护刀具添加保护标签
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();

        // 延迟 40 tick 执行
        if (player.m_20194_() != null) {
            // The task runs at the current tick from m_129921_ plus 40; for example, a login at
            // tick 1000 schedules the tagging for tick 1040.
            player.m_20194_().m_6937_(new TickTask(player.m_20194_().m_129921_() + 40,
                    () -> ensureProtectionTags(player)));
        } else {
            // 没有服务器时直接执行
            ensureProtectionTags(player);
        }
    }

    /**
     * 确保玩家所有保护刀都有保护标签
     */
    private static void ensureProtectionTags(Player player) {
        // 检查所有物品
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            // Walks slot indices 0 to m_6643_() - 1 of the m_150109_ container.
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack != null && !stack.m_41619_() && stack.m_41720_() instanceof ItemSlashBlade) {
                try {
                    // A failure on one stack is ignored, so the loop still reaches the remaining
                    // slots.
                    if (isProtectedBlade(stack)) {
                        CompoundTag tag = stack.m_41784_();
                        // Three keys are written: a boolean, a string "true" and the wall-clock
                        // time in milliseconds.
                        tag.m_128379_("shizuku:keep_on_death", true);
                        // Setting this key means later isProtectedBlade calls on this stack
                        // succeed at the key-presence check.
                        tag.m_128359_("shizuku:protected_blade", "true");
                        tag.m_128356_("shizuku:protection_timestamp", System.currentTimeMillis());
                        LOGGER.debug("[BladeProtector] tagged protected blade: {}",
                                stack.m_41786_().getString());
                    }
                } catch (Exception e) {
                    // 忽略错误
                }
            }
        }
    }

    /**
     * 玩家死亡事件处理器
     * 在服务器端为保护刀具添加标签
     */
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Deaths of non-player entities are ignored.
        if (!(event.getEntity() instanceof Player))
            return;

        Player player = (Player) event.getEntity();
        LOGGER.debug("§6[BladeProtectorServer] 服务器端死亡保护触发");

        // 检查玩家的所有物品
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (isProtectedBlade(stack)) {
                // 添加保护标签
                CompoundTag tag = stack.m_41784_();
                // The death path writes anti_disarm and protected_blade but not keep_on_death or a
                // timestamp.
                tag.m_128379_("shizuku:anti_disarm", true);
                tag.m_128359_("shizuku:protected_blade", "true");

                // 写回物品栏
                player.m_150109_().m_6836_(i, stack);
                // Logged per tagged slot, after the stack has been set back into slot i with
                // m_6836_.
                LOGGER.debug("§6[BladeProtectorServer] 服务器端保护物品: {}", stack.m_41786_().getString());
            }
        }

        // 特别检查主手和副手
        ItemStack mainHand = player.m_21205_();
        // The hands are checked separately from the slot loop; if a hand stack was already tagged
        // above, writing the same keys and values again leaves its tag as it was.
        if (isProtectedBlade(mainHand)) {
            CompoundTag tag = mainHand.m_41784_();
            tag.m_128379_("shizuku:anti_disarm", true);
            tag.m_128359_("shizuku:protected_blade", "true");
            player.m_21008_(InteractionHand.MAIN_HAND, mainHand);
            LOGGER.debug("§6[BladeProtectorServer] 服务器端保护主手物品: {}", mainHand.m_41786_().getString());
        }

        // Same tagging and set-back as the main hand, using the m_21206_ stack and OFF_HAND.
        ItemStack offHand = player.m_21206_();
        if (isProtectedBlade(offHand)) {
            CompoundTag tag = offHand.m_41784_();
            tag.m_128379_("shizuku:anti_disarm", true);
            tag.m_128359_("shizuku:protected_blade", "true");
            player.m_21008_(InteractionHand.OFF_HAND, offHand);
            LOGGER.debug("§6[BladeProtectorServer] 服务器端保护副手物品: {}", offHand.m_41786_().getString());
        }
    }

    /**
     * 物品掉落事件处理器
     * 仅记录掉落信息
     */
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // Only player deaths are logged; other entities' drops are not looked at.
        if (!(event.getEntity() instanceof Player))
            return;

        // Only the drop count is logged; the list is neither filtered nor changed.
        LOGGER.debug("§6[BladeProtectorServer] 服务器端掉落拦截触发，掉落数量: {}", event.getDrops().size());

        // 这里不进行过滤，让所有物品正常掉落
        LOGGER.debug("§6[BladeProtectorServer] 服务器端允许所有物品正常掉落");
    }
}
