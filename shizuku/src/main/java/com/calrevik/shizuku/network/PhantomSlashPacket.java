/*
 * Asks the server, with no payload, to fire a phantom slash. The handler accepts it only when the
 * blade state of the sender's mainHand stack carries the translation key
 * "item.shizuku.mosmicblade", and then calls StarRiverSlash.firePhantomSlash.
 */
package com.calrevik.shizuku.network;

import com.calrevik.shizuku.sa.StarRiverSlash;

import java.util.function.Supplier;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端 → 服务端：幻影剑斩发动
 */
public class PhantomSlashPacket {

    public PhantomSlashPacket() {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public static PhantomSlashPacket decode(FriendlyByteBuf buf) {
        return new PhantomSlashPacket();
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // Runs on the game thread. A null sender, a stack without the blade capability (mapped to
        // "") or any other key ends the request with no reply.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            ItemStack mainHand = player.m_21205_();
            String nameKey = mainHand.getCapability(ItemSlashBlade.BLADESTATE)
                    .map(ISlashBladeState::getTranslationKey).orElse("");
            if (!"item.shizuku.mosmicblade".equals(nameKey)) return;

            StarRiverSlash.firePhantomSlash(player);
        });
        ctx.get().setPacketHandled(true);
    }
}
