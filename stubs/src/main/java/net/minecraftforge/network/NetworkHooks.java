// Stand-in for Forge's network hooks: opening a menu on the server, then, as a packet with the extra data
// the server wrote, building the same menu on the client and showing its screen; the server menu's slots
// then reach the client's menu as they change.
package net.minecraftforge.network;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import net.minecraft.class_9129;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    private static final AtomicInteger WINDOW_IDS = new AtomicInteger();

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) { openScreen(player, provider, buf -> buf.m_130064_(pos)); }

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        int windowId = WINDOW_IDS.incrementAndGet() % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) return;
        if (player.f_36096_ != null) player.f_36096_.m_6877_(player);
        player.f_36096_ = menu;
        FriendlyByteBuf out = new class_9129(RegistryAccess.HOST);
        extraDataWriter.accept(out);
        byte[] extraData = out.toByteArray();
        MenuType<?> type = menu.m_6772_();
        Component title = provider.m_5446_();
        if (player == NetworkRegistry.connectedPlayer()) {
            NetworkRegistry.queue(NetworkDirection.PLAY_TO_CLIENT, () -> openOnClient(type, windowId, title, new class_9129(extraData, RegistryAccess.HOST)));
            menu.setSynchronizer((slot, stack) -> NetworkRegistry.queue(NetworkDirection.PLAY_TO_CLIENT, () -> {
                Minecraft mc = Minecraft.m_91087_();
                if (mc != null && mc.f_91074_ != null && mc.f_91074_.f_36096_ != null && mc.f_91074_.f_36096_.f_38840_ == windowId) mc.f_91074_.f_36096_.setRemoteItem(slot, stack);
            }));
        }
    }

    /** The client's half: the menu type's factory reads the extra data, then the registered screen opens. */
    private static void openOnClient(MenuType<?> type, int windowId, Component title, FriendlyByteBuf extraData) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null) return;
        AbstractContainerMenu menu = type.create(windowId, mc.f_91074_.m_150109_(), extraData);
        mc.f_91074_.f_36096_ = menu;
        MenuScreens.open(type, menu, mc.f_91074_.m_150109_(), title);
    }
}
