package com.calrevik.shizuku.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Answers "/shizuku keybinds" typed in chat with the mod's key bindings, on the client only.
 */
@Mod.EventBusSubscriber(modid = "shizuku", value = Dist.CLIENT)
public class KeybindHelpCommand {

    @SubscribeEvent
    public static void onClientChat(ClientChatEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || !"/shizuku keybinds".equalsIgnoreCase(event.getMessage().trim())) {
            return;
        }
        // Cancelled so the line never reaches the server, which has no such sub-command.
        event.setCanceled(true);
        mc.f_91074_.m_5661_(Component.m_237113_("§6=== Shizuku 快捷键 ==="), false);
        mc.f_91074_.m_5661_(Component.m_237113_("§eJ - 打开审判设置界面"), false);
        mc.f_91074_.m_5661_(Component.m_237113_("§eShift+X - 开关宇宙领域（需手持 Mosmic Blade）"), false);
        mc.f_91074_.m_5661_(Component.m_237113_("§e左键挥空 - 幻影剑斩（需手持 Mosmic Blade）"), false);
        mc.f_91074_.m_5661_(Component.m_237113_("§e按住使用键 - 解放审判（需在设置中开启并手持拔刀剑）"), false);
    }
}
