/*
 * Drives the Judgment screen with simulated key presses and mouse clicks, and checks what it draws
 * and what it writes to disk. click presses and releases button 0 on a widget, labelled finds
 * widgets by their exact message, and texts renders one frame and joins its text draws. One test
 * toggles the screen with J and plays the preview. One edits settings through the mod-list entry
 * and reads both config files back, restoring every changed value in a finally block. The last
 * shows that after setLevel with false no stepper is offered and a notice is drawn.
 */
package com.calrevik.shizuku.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrevik.shizuku.client.screen.JudgmentScreen;
import com.calrevik.shizuku.sa.JudgmentConfig;
import com.mojang.blaze3d.systems.RenderSystem;
import java.nio.file.Files;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J18: the Judgment settings screen (tabs, preview, switches, steppers), opened by key J and by the mod list's Config button, edits and saves the configs. */
class JudgmentScreenTest {
    /**
     * A press followed by a release at the same point, so the widget gets a whole click rather
     * than a held button.
     */
    private static void click(AbstractWidget w) {
        Minecraft mc = Frames.mc();
        int x = w.m_252754_() + w.f_93618_ / 2, y = w.m_252907_() + w.f_93619_ / 2;
        mc.mouse(0, true, x, y);
        mc.mouse(0, false, x, y);
    }

    /**
     * Compares the whole message string, so labelled(s, "") finds only widgets with an empty
     * message; that is how the switches are found below.
     */
    private static List<AbstractWidget> labelled(Screen s, String text) {
        return s.m_6702_().stream().filter(w -> w.m_6035_().getString().equals(text)).toList();
    }

    /**
     * Clears the recorded draws, renders one frame with m_91383_(true), keeps only the draws that
     * carry text, and joins them with | so a test can search the whole frame with contains.
     */
    private static String texts() {
        RenderSystem.clearDraws();
        Frames.mc().m_91383_(true);
        return String.join("|", RenderSystem.draws().stream().filter(d -> d.text() != null).map(RenderSystem.Draw::text).toList());
    }

    @Test
    void keyJOpensAndClosesTheScreen() throws Exception {
        Frames.join();
        Minecraft mc = Frames.mc();
        mc.keyPress(GLFW.GLFW_KEY_J, 0);
        mc.keyRelease(GLFW.GLFW_KEY_J, 0);
        Frames.tick(1);
        assertInstanceOf(JudgmentScreen.class, mc.f_91080_);
        assertTrue(texts().contains("Overview"));
        // The Visuals tab's Preview plays the cut: the rift shows from 400 ms (tick 8) on.
        click(labelled(mc.f_91080_, "Visuals").get(0));
        click(labelled(mc.f_91080_, "Preview").get(0));
        // 600 ms of wall-clock time is past the 400 ms at which the rift appears, so the frame
        // rendered next must hold exactly one rift draw.
        Thread.sleep(600);
        RenderSystem.clearDraws();
        mc.m_91383_(true);
        assertEquals(1, RenderSystem.draws().stream().filter(d -> "shizuku:judgment_rift".equals(d.shader())).count());
        mc.keyPress(GLFW.GLFW_KEY_J, 0);
        mc.keyRelease(GLFW.GLFW_KEY_J, 0);
        // The second J closes the screen at once, with no tick in between.
        assertNull(mc.f_91080_, "J closes it again");
        Frames.tick(1);
        assertNull(mc.f_91080_, "the press that closed it does not reopen it");
    }

    @Test
    void configButtonEditsAndSavesClientAndServerConfig() throws Exception {
        Frames.join();
        Minecraft mc = Frames.mc();
        assertTrue(mc.openConfigScreen("shizuku"));
        Screen screen = mc.f_91080_;
        assertInstanceOf(JudgmentScreen.class, screen);
        // The current values are taken first so the finally block can put them back and write
        // them, whatever the test changed and wherever it failed.
        int radius = JudgmentConfig.phaseRadius(), meow = JudgmentConfig.meowStoneDropPercent();
        boolean pvp = JudgmentVisuals.DAMAGE_PLAYERS.get();
        try {
            // Settings tab: three switches (pvp, power, screen effect), then [+][-] pairs for
            // observation ticks, phase ticks, phase radius and the meow stone chance.
            List<AbstractWidget> switches = labelled(screen, "");
            List<AbstractWidget> plus = labelled(screen, "+"), minus = labelled(screen, "\u2212");
            assertEquals(3, switches.size());
            assertEquals(4, plus.size());
            click(switches.get(0));
            assertEquals(!pvp, JudgmentVisuals.DAMAGE_PLAYERS.get());
            // The client TOML already holds the flipped value, so a switch click saves without any
            // save call from the test.
            assertTrue(Files.readString(ModLoader.configDir().resolve("shizuku-client.toml")).contains("judgmentDamagePlayers = " + !pvp));
            click(plus.get(2));
            // One click on the phase-radius plus adds 4, capped at 320: 100 becomes 104, while 318
            // becomes 320.
            assertEquals(Math.min(320, radius + 4), JudgmentConfig.phaseRadius());
            assertTrue(Files.readString(ModLoader.configDir().resolve("shizuku-server.toml")).contains("phaseRadius = " + JudgmentConfig.phaseRadius()));
            // The new radius also appears among the texts of the next rendered frame.
            assertTrue(texts().contains(String.valueOf(JudgmentConfig.phaseRadius())));
            // Steppers clamp to the setting's range.
            for (int i = 0; i <= meow; i++) click(minus.get(3));
            assertEquals(0, JudgmentConfig.meowStoneDropPercent());
            // A throwaway parent screen is shown first, so the config screen opened over it has a
            // screen for Esc to return to.
            Screen parent = new Screen(net.minecraft.network.chat.Component.m_237113_("Mods")) {};
            mc.m_91152_(parent);
            mc.openConfigScreen("shizuku");
            mc.keyPress(GLFW.GLFW_KEY_ESCAPE, 0);
            assertSame(parent, mc.f_91080_, "Esc goes back to the mod list");
        } finally {
            JudgmentVisuals.DAMAGE_PLAYERS.set(pvp);
            JudgmentVisuals.DAMAGE_PLAYERS.save();
            JudgmentConfig.phaseRadius(radius);
            JudgmentConfig.meowStoneDropPercent(meow);
            mc.m_91152_(null);
        }
    }

    @Test
    void remoteServerShowsNoSteppers() {
        Frames.join();
        Minecraft mc = Frames.mc();
        mc.setLevel(mc.f_91073_, mc.f_91074_, false);
        try {
            mc.openConfigScreen("shizuku");
            assertTrue(labelled(mc.f_91080_, "+").isEmpty());
            assertTrue(texts().contains("Only the server can change these."));
        } finally {
            mc.m_91152_(null);
            // Restored in finally, so later tests see the steppers even if an assert here failed.
            mc.setLevel(mc.f_91073_, mc.f_91074_, true);
        }
    }
}
