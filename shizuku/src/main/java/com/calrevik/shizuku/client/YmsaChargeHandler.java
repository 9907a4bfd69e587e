/*
 * Watches the local player's main-hand blade each client tick and runs SynthwaveShaderManager's
 * shader while the blade is in use with the Ymsa slash art. A static flag records whether the
 * shader was started, so startShader and stopShader are each called once per transition. A
 * throttled logger records each state seen.
 */
package com.calrevik.shizuku.client;

import com.calrevik.shizuku.registry.SASlashArtRegistry;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class YmsaChargeHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger("shizuku/charge");

    private static boolean isChargingYmsa = false;
    private static long lastLogMs = 0;
    private static String lastLogged = "";

    @SubscribeEvent
    public static void onClientTick(net.minecraftforge.event.TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            Minecraft mc = Minecraft.m_91087_();
            // Returns early while either checked client field is null, leaving the flag unchanged.
            if (mc.f_91074_ == null || mc.f_91073_ == null) return;

            // 查看主手
            ItemStack mainHand = mc.f_91074_.m_21205_();
            // Switching away from a blade stops the shader at once, even in the middle of a use.
            if (!(mainHand.m_41720_() instanceof ItemSlashBlade)) {
                if (isChargingYmsa) {
                    SynthwaveShaderManager.stopShader();
                    isChargingYmsa = false;
                }
                return;
            }

            boolean isUsing = mc.f_91074_.m_6117_(); // 仅判断 useItem，不看 main-hand
            int usingTicks  = mc.f_91074_.m_21252_();

            // If the stack has no BLADESTATE capability, nothing below runs and the flag keeps its
            // value.
            mainHand.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(bladeState -> {
                boolean isYmsa = bladeState.getSlashArts().equals(SASlashArtRegistry.Ymsa.get());
                // Logging happens before the flag changes, so the charging value logged is the one
                // from before this tick's decision.
                logState(isUsing, usingTicks, isYmsa);

                // Charging starts only when the item has been in use for at least one tick with
                // Ymsa selected. It ends only when use stops, so while use continues a change of
                // slash art leaves the shader running.
                if (isUsing && isYmsa && usingTicks > 0) {
                    if (!isChargingYmsa) {
                        SynthwaveShaderManager.startShader();
                        isChargingYmsa = true;
                    }
                } else if (isChargingYmsa && !isUsing) {
                    SynthwaveShaderManager.stopShader();
                    isChargingYmsa = false;
                }
            });
        }
    }

    private static void logState(boolean using, int ticks, boolean ymsa) {
        long now = System.currentTimeMillis();
        String sig = using + "/" + ymsa + "/" + isChargingYmsa;
        // The signature leaves out ticks. A steady state therefore logs at most once per second,
        // while any change in using, ymsa or charging logs at once.
        if (!sig.equals(lastLogged) || now - lastLogMs >= 1000) {
            LOGGER.info("[shizuku-state] using={} ticks={} ymsa={} charging={}",
                    using, ticks, ymsa, isChargingYmsa);
            lastLogged = sig;
            lastLogMs = now;
        }
    }
}
