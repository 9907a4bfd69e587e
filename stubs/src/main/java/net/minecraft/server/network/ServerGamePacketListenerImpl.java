// Stand-in for a player's server-side connection: a packet sent to the player whose client is connected is
// handled by the client's connection on its next tick (mods' own messages go through SimpleChannel).
// The handle methods are the server's half of the client's packets the host sends (arm swing, creative pick, menu click and close).
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;

public class ServerGamePacketListenerImpl {
    /** player */
    public final ServerPlayer f_9743_;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.f_9743_ = player; }

    /** send */
    @SuppressWarnings("unchecked")
    public void m_9829_(Packet<?> packet) {
        if (f_9743_ != NetworkRegistry.connectedPlayer()) return;
        NetworkRegistry.queue(NetworkDirection.PLAY_TO_CLIENT, () -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc != null && mc.m_91403_() != null) ((Packet<ClientPacketListener>) packet).handle(mc.m_91403_());
        });
    }

    /** handleAnimate: the client swung its arm, so the player swings here too. */
    public void handleAnimate(InteractionHand hand) { f_9743_.m_6674_(hand); }

    /** handleSetCreativeModeSlot: a creative player's inventory slot takes the stack it picked. */
    public void handleSetCreativeModeSlot(int slot, ItemStack stack) {
        if (f_9743_.m_7500_()) f_9743_.m_150109_().m_6836_(slot, stack);
    }

    /** handleContainerClick: the click on the open menu of that id; its changes go back to the client. */
    public void handleContainerClick(int containerId, int slot, int button, ClickType type) {
        AbstractContainerMenu menu = f_9743_.f_36096_;
        if (menu == null || menu.f_38840_ != containerId || !menu.m_6875_(f_9743_)) return;
        menu.m_150399_(slot, button, type, f_9743_);
        menu.m_38946_();
    }

    /** handleContainerClose: the open menu of that id is removed (the carried stack goes back to the player). */
    public void handleContainerClose(int containerId) {
        if (f_9743_.f_36096_ == null || f_9743_.f_36096_.f_38840_ != containerId) return;
        f_9743_.m_9230_();
    }
}
