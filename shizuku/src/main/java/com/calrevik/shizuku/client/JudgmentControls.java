/*
 * Binds the J key to opening the judgment screen. The outer class listens on the mod bus, where
 * the key-mapping registration event fires, and registers OPEN there. The nested Input class
 * listens on the default event bus for client ticks and opens JudgmentScreen once a press of that
 * mapping is pending.
 */
package com.calrevik.shizuku.client;

import com.calrevik.shizuku.client.screen.JudgmentScreen;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "shizuku", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class JudgmentControls {

    public static final KeyMapping OPEN = new KeyMapping(
            "key.shizuku.judgment",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_J,
            "key.categories.shizuku");

    private JudgmentControls() {}

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN);
    }

    @Mod.EventBusSubscriber(modid = "shizuku", value = Dist.CLIENT)
    public static final class Input {

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            if (event.phase != TickEvent.Phase.END) {
                return;
            }
            Minecraft minecraft = Minecraft.m_91087_();
            // Opens the screen only when a player exists and no other screen is shown, so pressing
            // J inside a menu does not replace it.
            if (OPEN.m_90859_() && minecraft.f_91074_ != null && minecraft.f_91080_ == null) {
                minecraft.m_91152_(new JudgmentScreen());
            }
        }
    }
}
