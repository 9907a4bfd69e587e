/*
 * Checks two classes whose behaviour changes with whether chapter_of_yuusha_3_core is loaded. Each
 * test asserts the plain outcome without that mod and the silenced one with it, and cy3() chooses
 * which.
 */
package com.calrevik.shizuku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calrevik.shizuku.jvm.PlatformInfo;
import com.calrevik.shizuku.sa.AllReturnTest;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.GameHost;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.Test;

/**
 * J32: the classes only chapter_of_yuusha_3_core's mixins name. Without that mod (this module's own build)
 * they work as written; with it (the whole game) its mixins silence both.
 */
class Cy3PatchedClassesTest {
    private static boolean cy3() { return ModList.get().isLoaded("chapter_of_yuusha_3_core"); }

    @Test
    void keybindHelpTypedInChat() {
        GameHost.startServer();
        GameHost.joinPlayer("Dev");
        Minecraft mc = Minecraft.m_91087_();
        List<Component> chat = mc.f_91074_.shownMessages();
        int before = chat.size();
        // Without the other mod, the help line appears in the client chat and the server receives
        // nothing. With it, the handler is cancelled, chat gains no line, and the server answers
        // that the command is wrong or unknown.
        mc.chat("/shizuku keybinds");
        String server = GameHost.messages();
        if (cy3()) {
            assertEquals(before, chat.size(), "KeybindHelpCommandMixin cancels the handler");
            assertTrue(server.contains("Incorrect argument for command") || server.contains("Unknown or incomplete command"), server);
        } else {
            assertTrue(chat.get(before).getString().contains("Shizuku"), chat.toString());
            assertEquals("", server, "the line never reaches the server");
        }
    }

    @Test
    void allReturnTestIsDevelopmentEnvironment() throws Exception {
        GameHost.startServer();
        Path buildFile = Path.of("build.xml");
        // The build.xml in the working directory is what makes PlatformInfo report a development
        // environment. AllReturnTest must agree only when the other mod is absent. The finally
        // block deletes the file even when an assertion fails, so it does not affect other tests.
        Files.createFile(buildFile);
        try {
            assertTrue(PlatformInfo.isDevelopmentEnvironment(), "a build file in the working directory");
            assertEquals(!cy3(), AllReturnTest.isDevelopmentEnvironment());
        } finally {
            Files.delete(buildFile);
        }
    }
}
