/*
 * Shields an entity whose main-hand or off-hand SlashBlade carries WORLDS_FAVORITE and passes
 * isEffective. The attack, hurt and damage events are cancelled at HIGHEST priority, the hurt
 * handler also calls forceSetHealth, and non-beneficial effects are denied. A client key handler
 * flips a per-UUID flag in the static coordinateShiftMode map on Shift+Alt. The END-phase tick
 * handler reads that flag, turns held keys into a yaw-rotated step, and moves the local player
 * with a tp command plus m_6034_. The flag is set to false when the effect is lost and removed on
 * logout.
 */
package com.calrevik.shizuku.se;

import com.calrevik.shizuku.core.AgentHealthMethodHelper;
import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;

import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * 创世神的最爱 - 强制保护特效
 * 主手或副手的拔刀剑带有该特效时，持有者不受任何伤害，负面药水效果会被移除
 */
@Mod.EventBusSubscriber
public class WorldsFavorite extends SpecialEffect {

    // 坐标状态追踪（用于Shift切换）
    static final Map<UUID, Boolean> coordinateShiftMode = new HashMap<>();
    /**
     * Applied per relative axis, not per move: holding W and A gives 0.5 on each axis, a step of
     * about 0.707 blocks, because the vector is not normalised.
     */
    static final double SHIFT_SPEED = 0.5; // 每 tick 移动 0.5 格

    /**
     * 0 is handed to SpecialEffect where the other effects in this package pass 32 to 34.
     */
    public WorldsFavorite() {
        super(0); // 不需要等级要求
    }

    /**
     * 监听受伤事件
     * 在受伤事件中设置 setCanceled(true) + setAmount(0.0F) + 恢复血量
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity == null) return;

        // Cancelling at HIGHEST stops the hurt before lower-priority listeners act. The zeroed
        // amount matters only to listeners that still receive cancelled events. forceSetHealth is
        // then given m_21233_() for both of its arguments.
        if (hasWorldsFavorite(entity)) {
            // 取消受伤事件
            event.setCanceled(true);
            // 将伤害设置为0（备用措施，双重保险）
            event.setAmount(0.0F);
            // 恢复满血
            AgentHealthMethodHelper.forceSetHealth(entity, entity.m_21233_(), entity.m_21233_());
        }
    }

    /**
     * 监听攻击事件
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity == null) return;

        // LivingAttackEvent is posted at the start of hurt processing, before LivingHurtEvent, so
        // cancelling it here normally ends the hit before the other handlers are reached.
        if (hasWorldsFavorite(entity)) {
            // 取消攻击
            event.setCanceled(true);
        }
    }

    /**
     * 监听药水效果应用事件
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPotionEffectAdded(MobEffectEvent.Applicable event) {
        // Effects whose m_19486_ returns true are kept. Every other effect is denied before it is
        // stored, so it never applies.
        LivingEntity entity = event.getEntity();
        if (entity == null) return;

        if (hasWorldsFavorite(entity)) {
            // 移除非有益的药水效果
            MobEffectInstance effectInstance = event.getEffectInstance();
            // A null instance leaves the event result unchanged.
            if (effectInstance != null) {
                MobEffect effect = effectInstance.m_19544_();
                // 有益效果保留
                if (!effect.m_19486_()) {
                    // Beneficial effects are left at DEFAULT rather than ALLOW, so the game's own
                    // applicability rules still decide them.
                    event.setResult(Event.Result.DENY);
                }
            }
        }
    }

    /**
     * 监听实体伤害事件，确保在伤害计算前完全免疫所有类型伤害
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity == null) return;

        // LivingDamageEvent comes after armour and absorption have reduced the amount, so this
        // cancels the hit again at that later stage.
        if (hasWorldsFavorite(entity)) {
            // 取消伤害事件
            event.setCanceled(true);
            // 将伤害设置为0（备用措施，双重保险）
            event.setAmount(0.0F);
        }

    }

    /**
     * 监听玩家Tick事件（当前不做处理）
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            Player player = event.player;
        }
    }

    /**
     * 重置玩家状态：满血、移除负面属性修饰和负面药水效果、恢复碰撞与重力
     */
    private static void applyAntiApollyonProtection(Player player) {
        try {
            // 确保玩家血量保持满状态
            AgentHealthMethodHelper.forceSetHealth(player, player.m_21233_(), player.m_21233_());
            if (player.m_21223_() < player.m_21233_()) {
                player.m_21153_(player.m_21233_());
            }

            // 确保玩家可以正常回血
            player.getPersistentData().m_128379_("CanHeal", true);
            player.getPersistentData().m_128379_("CanRegenerate", true);

            // 移除减速效果
            AttributeInstance movementAttr = player.m_21051_(Attributes.f_22279_);
            if (movementAttr != null) {
                movementAttr.m_22122_().forEach(modifier -> {
                    if (modifier.m_22218_() < 0) {
                        movementAttr.m_22120_(modifier.m_22209_());
                    }
                });
            }

            // 移除击退抗性
            AttributeInstance knockbackAttr = player.m_21051_(Attributes.f_22278_);
            if (knockbackAttr != null) {
                knockbackAttr.m_22122_().forEach(modifier -> {
                    if (modifier.m_22218_() > 0) {
                        knockbackAttr.m_22120_(modifier.m_22209_());
                    }
                });
            }

            // 重置受伤无敌时间
            try {
                // 通过反射把无敌时间清零
                Field invulnerableTimeField = LivingEntity.class.getDeclaredField("f_19864_");
                invulnerableTimeField.setAccessible(true);
                invulnerableTimeField.setInt(player, 0);
            } catch (Exception ignored) {}

            // 清除所有负面药水效果
            player.m_21220_().forEach(effectInstance -> {
                MobEffect effect = effectInstance.m_19544_();
                if (!effect.m_19486_()) {
                    player.m_21195_(effect);
                }
            });

            // 恢复碰撞与重力
            player.f_19794_ = false;
            player.m_20242_(false);
            try {
                Field canUpdateField = Entity.class.getDeclaredField("canUpdate");
                canUpdateField.setAccessible(true);
                canUpdateField.setBoolean(player, true);
            } catch (Exception ignored) {}

        } catch (Exception ignored) {}
    }

    /**
     * 检查指定实体是否拥有创世神的最爱特效（静态方法）
     */
    public static boolean hasWorldsFavoriteStatic(LivingEntity entity) {
        // 检查主手武器
        ItemStack mainHand = entity.m_21205_();
        // The capability is checked before the state is read. A blade that carries the effect but
        // fails isEffective falls through to the off hand, and non-players pass 0 in place of
        // f_36078_.
        if (!mainHand.m_41619_() && mainHand.getCapability(ItemSlashBlade.BLADESTATE).isPresent()) {
            // One-element array, because the lambda cannot assign a local variable.
            boolean[] hasEffect = {false};
            mainHand.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> {
                if (state.hasSpecialEffect(SERegistry.WORLDS_FAVORITE.getId())) {
                    // 检查是否有效（根据玩家等级）
                    hasEffect[0] = SpecialEffect.isEffective(
                        SERegistry.WORLDS_FAVORITE.getId(),
                        entity instanceof Player ? ((Player) entity).f_36078_ : 0
                    );
                }
            });
            if (hasEffect[0]) return true;
        }

        // 检查副手武器
        ItemStack offHand = entity.m_21206_();
        // Same test for the off hand, reached only when the main hand did not return true.
        if (!offHand.m_41619_() && offHand.getCapability(ItemSlashBlade.BLADESTATE).isPresent()) {
            boolean[] hasEffect = {false};
            offHand.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> {
                if (state.hasSpecialEffect(SERegistry.WORLDS_FAVORITE.getId())) {
                    // 检查是否有效（根据玩家等级）
                    hasEffect[0] = SpecialEffect.isEffective(
                        SERegistry.WORLDS_FAVORITE.getId(),
                        entity instanceof Player ? ((Player) entity).f_36078_ : 0
                    );
                }
            });
            if (hasEffect[0]) return true;
        }

        // False when neither hand passes, including when both stacks are skipped.
        return false;
    }

    /**
     * 检查指定实体是否拥有创世神的最爱特效
     */
    private static boolean hasWorldsFavorite(LivingEntity entity) {
        // Every event handler in this class goes through this wrapper.
        return hasWorldsFavoriteStatic(entity);
    }

    /**
     * 监听按键事件：按住 Shift 再按 Alt 时切换坐标模式
     * 只在客户端注册
     */
    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onKeyInput(InputEvent.Key event) {
        // @OnlyIn keeps this method off the dedicated server, and it is the only code here that
        // can set the flag to true.
        Minecraft mc = Minecraft.m_91087_();
        // 如果正在打开GUI，不处理
        if (mc.f_91080_ != null) return;

        // The local player must pass the effect check at the moment of the press.
        if (mc.f_91074_ != null && hasWorldsFavorite(mc.f_91074_)) {
            // 只处理 Alt 键
            int keyCode = event.getKey();
            if (keyCode == GLFW.GLFW_KEY_LEFT_ALT || keyCode == GLFW.GLFW_KEY_RIGHT_ALT) {
                // Alt键按下时，检查是否同时按住了Shift
                if (event.getAction() == GLFW.GLFW_PRESS) {
                    // The Key event reports only Alt, so Shift is polled directly on the game
                    // window.
                    long windowId = mc.m_91268_().m_85439_();
                    boolean isShiftPressed = InputConstants.m_84830_(windowId, GLFW.GLFW_KEY_LEFT_SHIFT) ||
                                             InputConstants.m_84830_(windowId, GLFW.GLFW_KEY_RIGHT_SHIFT);

                    if (isShiftPressed) {
                        // 切换坐标模式状态
                        UUID playerId = mc.f_91074_.m_20148_();
                        // A missing entry counts as false, so the first Shift+Alt turns the mode
                        // on and the next turns it off. Only PRESS toggles, so held-key repeats
                        // and releases leave the flag alone.
                        boolean currentMode = coordinateShiftMode.getOrDefault(playerId, false);
                        coordinateShiftMode.put(playerId, !currentMode);
                    }
                }
            }
        }
    }

    /**
     * 每tick处理WASD、空格和Shift移动
     * 只在客户端生效
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onCoordinateShiftTick(TickEvent.PlayerTickEvent event) {
        // Players without a true flag leave at the next check, before any hand or key is examined.
        if (event.phase == TickEvent.Phase.END) {
            Player player = event.player;

            // 检查是否启用了坐标模式
            UUID playerId = player.m_20148_();
            boolean modeEnabled = coordinateShiftMode.getOrDefault(playerId, false);

            if (!modeEnabled) return;

            // 玩家不再拥有创世神的最爱时，自动禁用坐标模式
            if (!hasWorldsFavorite(player)) {
                // Stored as false rather than removed, so the entry stays until logout.
                coordinateShiftMode.put(playerId, false);
                return;
            }

            // 只在客户端处理
            if (player.m_9236_().f_46443_) {
                Minecraft mc = Minecraft.m_91087_();
                // Only the local player moves. Tick events for other players seen on this client
                // are ignored, and so are keys typed into an open screen.
                if (mc.f_91074_ != player || mc.f_91080_ != null) return;

                // 读取按键得到相对移动量
                double moveX = 0.0;
                double moveY = 0.0;
                double moveZ = 0.0;

                // Keys are read as held state each tick, not as events, so 20 ticks of W move the
                // player 10 blocks.
                long windowId = mc.m_91268_().m_85439_();

                // W/S: 前后移动（相对朝向的Z轴）
                if (InputConstants.m_84830_(windowId, GLFW.GLFW_KEY_W)) {
                    moveZ += SHIFT_SPEED;
                }
                if (InputConstants.m_84830_(windowId, GLFW.GLFW_KEY_S)) {
                    moveZ -= SHIFT_SPEED;
                }

                // A/D: 左右移动（相对朝向的X轴）
                if (InputConstants.m_84830_(windowId, GLFW.GLFW_KEY_A)) {
                    // Axes are relative to the player here: A is +X and D is -X before rotation.
                    // Opposite keys held together cancel to 0.
                    moveX += SHIFT_SPEED;
                }
                if (InputConstants.m_84830_(windowId, GLFW.GLFW_KEY_D)) {
                    moveX -= SHIFT_SPEED;
                }

                // Space: 上升（Y轴）
                if (InputConstants.m_84830_(windowId, GLFW.GLFW_KEY_SPACE)) {
                    moveY += SHIFT_SPEED;
                }

                // Shift: 下降（Y轴）
                if (InputConstants.m_84830_(windowId, GLFW.GLFW_KEY_LEFT_SHIFT)) {
                    // Only left Shift lowers the player, while the toggle accepts either Shift, so
                    // a left Shift still held right after toggling starts a descent.
                    moveY -= SHIFT_SPEED;
                }

                // 如果有移动输入
                if (moveX != 0 || moveY != 0 || moveZ != 0) {
                    // 根据玩家朝向调整移动方向
                    float yaw = player.m_146908_();
                    // At yaw 0, W gives X 0 and Z 0.5. At yaw 90 (facing -X) it gives X -0.5 and Z 0.
                    double cos = Math.cos(Math.toRadians(yaw));
                    // Pitch is never read, so vertical motion comes only from Space and left
                    // Shift.
                    double sin = Math.sin(Math.toRadians(yaw));

                    // 应用旋转（将相对方向转换为世界坐标）
                    double rotatedX = moveX * cos - moveZ * sin;
                    // Example: A alone at yaw 0 gives X 0.5 and Z 0; at yaw 90 it gives X 0 and Z
                    // 0.5.
                    double rotatedZ = moveX * sin + moveZ * cos;

                    // 计算新位置
                    Vec3 newPos = player.m_20182_().m_82520_(rotatedX, moveY, rotatedZ);

                    // 使用MC原版的tp命令传送
                    String teleportCommand = String.format(Locale.ROOT, "tp @s %f %f %f",
                            newPos.f_82479_, newPos.f_82480_, newPos.f_82481_);
                    // 尝试通过命令系统执行tp
                    if (mc.f_91074_ != null && mc.f_91074_.f_108617_ != null) {
                        // Locale.ROOT keeps a '.' decimal separator whatever the system locale, so
                        // the coordinates parse; %f writes six decimals, e.g. 10.500000.
                        mc.f_91074_.f_108617_.m_246979_(teleportCommand);
                    }
                    // Called with the same coordinates whether or not the command was sent.
                    player.m_6034_(newPos.f_82479_, newPos.f_82480_, newPos.f_82481_);
                }
            }
        }
    }

    /**
     * 玩家登出时清除状态
     */
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID playerId = event.getEntity().m_20148_();
        // A later toggle for this UUID starts from false again.
        coordinateShiftMode.remove(playerId);
    }
}
