/*
 * Checks that holding the right button with a ymblade-keyed blade whose slash arts are ymsa brings
 * one synthwave shader draw and sets the manager's active flag, and that after release and a pause
 * both are gone. With leisa arts the player still uses the item, but nothing is drawn. blade
 * builds the stacks that this and the other client tests use, and chargeFrame joins, holds the
 * button and returns one frame. The last test posts a shader registration event and counts the
 * synthwave entries in it.
 */
package com.calrevik.shizuku.client;

import static com.calrevik.shizuku.client.Frames.count;
import static com.calrevik.shizuku.client.Frames.shader;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem.Draw;
import java.util.List;
import mods.flammpfeil.slashblade.init.SBItems;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J23: holding use with a YMSA blade draws the synthwave overlay, once per frame; letting go fades it out. */
class YmsaChargeOverlayTest {
    /**
     * Writes the key and a shizuku-namespaced arts id into the slashblade stack's blade-state
     * capability; if the capability is absent the stack is returned without them.
     */
    static ItemStack blade(String key, String arts) {
        ItemStack stack = new ItemStack(SBItems.slashblade);
        stack.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(s -> {
            s.setTranslationKey(key);
            s.setSlashArtsKey(new ResourceLocation("shizuku", arts));
        });
        return stack;
    }

    private static List<Draw> chargeFrame(String arts) throws InterruptedException {
        ServerPlayer p = Frames.join();
        p.m_21008_(InteractionHand.MAIN_HAND, blade("item.shizuku.ymblade", arts));
        Frames.tick(1);
        Minecraft mc = Frames.mc();
        mc.mouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT, true, 0, 0);
        Frames.tick(2);
        // The sleep adds real time between ticks while the button stays down, and the frame
        // returned is the one drawn after it.
        Thread.sleep(300);
        return Frames.tick(1);
    }

    @Test
    void chargingYmsaDrawsTheOverlayUntilReleased() throws Exception {
        List<Draw> f = chargeFrame("ymsa");
        assertTrue(Frames.mc().f_91074_.m_6117_());
        assertTrue(SynthwaveShaderManager.isShaderActive());
        // Exactly one synthwave draw in the frame: the overlay is drawn once, not once per layer
        // or pass.
        assertEquals(1, count(f, shader("shizuku:synthwave")), f.toString());
        Frames.mc().mouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT, false, 0, 0);
        Frames.tick(1);
        assertFalse(Frames.mc().f_91074_.m_6117_());
        // Another 300 ms after release lets the fade run its course, so two ticks later no
        // synthwave draw remains and the flag is off.
        Thread.sleep(300);
        assertEquals(0, count(Frames.tick(2), shader("shizuku:synthwave")));
        assertFalse(SynthwaveShaderManager.isShaderActive());
    }

    @Test
    void otherSlashArtsDoNotCharge() throws Exception {
        List<Draw> f = chargeFrame("leisa");
        assertTrue(Frames.mc().f_91074_.m_6117_());
        assertEquals(0, count(f, shader("shizuku:synthwave")));
        Frames.mc().mouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT, false, 0, 0);
        Frames.tick(1);
    }

    @Test
    void shaderIsRegisteredOnce() {
        Frames.join();
        RegisterShadersEvent event = new RegisterShadersEvent(Frames.mc().m_91098_());
        // A new event built on the client's m_91098_ is posted on the mod bus, so the shaders it
        // collects come from this one post; a count of one means synthwave is added only once.
        ModLoader.postModBus(event);
        assertEquals(1, event.shaders().stream().filter(s -> s.m_173365_().equals("shizuku:synthwave")).count());
    }
}
