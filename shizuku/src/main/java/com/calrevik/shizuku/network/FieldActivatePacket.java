/*
 * Carries a client-to-server request with an empty payload. The server handler accepts it only
 * when the blade state on the sender's mainHand stack has the translation key
 * "item.shizuku.mosmicblade", and then calls GalaxyField.toggleField on that player.
 */
package com.calrevik.shizuku.network;

import com.calrevik.shizuku.sa.GalaxyField;

import java.util.function.Supplier;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端 → 服务端：切换宇宙领域
 */
public class FieldActivatePacket {

    public FieldActivatePacket() {}

    public void encode(FriendlyByteBuf buf) {}

    public static FieldActivatePacket decode(FriendlyByteBuf buf) {
        return new FieldActivatePacket();
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The check and the toggle are queued onto the game thread. A null sender, a stack without
        // the blade capability (mapped to "") or any other key drops the request silently.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            ItemStack mainHand = player.m_21205_();
            String nameKey = mainHand.getCapability(ItemSlashBlade.BLADESTATE)
                    .map(ISlashBladeState::getTranslationKey).orElse("");
            if (!"item.shizuku.mosmicblade".equals(nameKey)) return;

            GalaxyField.toggleField(player);
        });
        ctx.get().setPacketHandled(true);
    }
}
