/*
 * Base for curio items that react to damage the wearer takes. It turns Forge events and Curios
 * callbacks into hooks keyed by the wearer's UUID (damage, tick, equip, unequip, logout), all
 * empty by default, for subclasses to override. onHurt forwards damage only when the hurt entity
 * wears this item, passing the damage type so a subclass can keep per-type state, and logout lets
 * it drop per-player state. Helpers give the configured tick duration, a reduction factor that
 * shrinks as the level rises, and a red chat message.
 */
package org.calnono.chapterofyuusha3.comm.compat.curios.item.adaptation;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.calnono.chapterofyuusha3.comm.compat.curios.item.CuriosItemBase;
import org.calnono.chapterofyuusha3.comm.compat.curios.item.CuriosItemManager;
import org.calnono.chapterofyuusha3.config.core.CuriosConfig;

import top.theillusivec4.curios.api.SlotContext;

/**
 * 适应类饰品基类
 */
public abstract class Adaptation extends CuriosItemBase {
    public Adaptation(String name) {
        super(name);
    }

    /**
     * Reads the config value on every call instead of caching it.
     */
    protected static int getTickDuration(){
        return CuriosConfig.Adaptation.tickDuration;
    }

    /**
     * No-op default; subclasses receive the live event, so they can change its damage amount.
     */
    protected void handleDamage(LivingHurtEvent event, UUID uuid, DamageType damageSourceType){

    }

    protected void handleTick(UUID playerUUID, SlotContext slotContext){

    }

    protected void handleLogout(UUID playerUUID){

    }

    protected void handleEquip(UUID playerUUID){

    }

    protected void handleUnequip(UUID playerUUID){

    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event){
        // Fires for every logout, worn or not, so handleLogout must cope with a UUID it holds no
        // state for.
        handleLogout(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public void onHurt(LivingHurtEvent event){
        LivingEntity livingEntity = event.getEntity();
        // Every hurt entity reaches this handler; this check limits handling to wearers.
        // Non-player wearers also pass, so playerUUID can belong to any living entity.
        if(!CuriosItemManager.hasCuriosItem(livingEntity, this)) return;

        DamageSource damageSource = event.getSource();
        var damageSourceType = damageSource.m_269415_();
        UUID playerUUID = livingEntity.m_20148_();
        handleDamage(event, playerUUID, damageSourceType);
    }

    @Override
    public void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack stack) {
        // Curios base handling runs before the subclass hook.
        super.onEquip(slotContext, prevStack, stack);
        handleEquip(slotContext.entity().m_20148_());
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
        super.onUnequip(slotContext, newStack, stack);
        handleUnequip(slotContext.entity().m_20148_());
    }

    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // Runs each tick while worn; the slot context is passed on so a subclass can message the
        // wearer.
        handleTick(slotContext.entity().m_20148_(), slotContext);
    }

    /**
     * 计算伤害减免系数
     * @param damageLevel 伤害等级
     * @return 减免系数
     */
    protected float calculateDamageReduction(int damageLevel) {
        // Example: with efficiency 0.1 and level 5, the factor is 1 / (1 + 0.5) ≈ 0.667; level 0
        // gives 1.0, meaning no reduction.
        return 1.0f / (1.0f + CuriosConfig.Adaptation.adaptationEfficiency * damageLevel);
    }

    /**
     * 发送系统消息
     * @param slotContext 槽位上下文
     * @param msg 消息内容
     */
    protected void sendSystemMessage(SlotContext slotContext, String msg) {
        // Builds the text from msg, appends a fixed suffix, colours the whole line red and sends
        // it to the wearer.
        slotContext.entity()
                .m_213846_(Component.m_237115_(msg).m_130946_("的适应性消失了").m_130940_(ChatFormatting.RED));
    }
}
