/*
 * Turns an attack press on empty air while holding a SlashBlade whose blade state has the Mosmic
 * Blade translation key into a client swing plus a PhantomSlashPacket sent to the server,
 * cancelling the normal attack.
 */
package com.calrevik.shizuku.client;

import com.calrevik.shizuku.network.PacketHandler;
import com.calrevik.shizuku.network.PhantomSlashPacket;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Left-clicking empty air with the Mosmic Blade in the main hand cancels the vanilla attack, swings
 * the hand and asks the server for a phantom slash instead.
 */
@OnlyIn(Dist.CLIENT)
public final class PhantomSlashInput {
    private PhantomSlashInput() {
    }

    @SubscribeEvent
    public static void onLeftClick(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isAttack()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Only a MISS hit result counts, so attacks on blocks or entities keep their normal
        // behavior.
        if (mc.f_91074_ == null || mc.f_91077_ == null || mc.f_91077_.m_6662_() != HitResult.Type.MISS) {
            return;
        }
        ItemStack held = mc.f_91074_.m_21205_();
        if (!(held.m_41720_() instanceof ItemSlashBlade)) {
            return;
        }
        // A blade without the capability yields an empty key, which fails the check below.
        String key = held.getCapability(ItemSlashBlade.BLADESTATE)
                .map(bladeState -> bladeState.getTranslationKey()).orElse("");
        if (!"item.shizuku.mosmicblade".equals(key)) {
            return;
        }
        // Canceling stops the normal attack, so the swing is played by hand here.
        event.setCanceled(true);
        mc.f_91074_.m_6674_(InteractionHand.MAIN_HAND);
        PacketHandler.INSTANCE.sendToServer(new PhantomSlashPacket());
    }
}
