/*
 * Checks that each mixin the mod applies to other mods changes their behaviour as the test names
 * state: blade tooltips, a combo slash, a chat command, a development-environment check, blade
 * textures and altar protection. Every test goes through player(), which starts the server and
 * reuses the existing "Dev" player or joins one. This lets tests run alone or in any order. The
 * helpers gather, bladeTextures and useAltar drive the game through the event bus, the renderer or
 * GameHost and return what a test asserts on. Tests that change the world, files or config undo it
 * in finally blocks.
 */
package org.calnono.chapterofyuusha3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.almostreliable.summoningrituals.Registration;
import com.calrevik.shizuku.jvm.PlatformInfo;
import com.calrevik.shizuku.sa.AllReturnTest;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.datafixers.util.Either;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import mods.flammpfeil.slashblade.init.DefaultResources;
import mods.flammpfeil.slashblade.init.SBItems;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.GameHost;
import org.calnono.chapterofyuusha3.comm.init.ModItems;
import org.calnono.chapterofyuusha3.config.slashblade.SlashBladeConfig;
import org.junit.jupiter.api.Test;

/** J38: each of the mod's mixins on shizuku, SlashBlade and Summoning Rituals is applied and takes effect. */
class Cy3MixinTest {
    /**
     * GameHost.player() is asked first, so all tests share one player and only the first call
     * joins a new one.
     */
    private static ServerPlayer player() {
        GameHost.startServer();
        ServerPlayer player = GameHost.player() != null ? GameHost.player() : GameHost.joinPlayer("Dev");
        player.m_150109_().m_6211_();
        return player;
    }

    /**
     * Returns the gathered tooltip as strings: the stack's name, any lines that listeners insert,
     * then the fixed "line". Entries that are tooltip components rather than text come back as
     * "?".
     */
    private static List<String> gather(ItemStack stack) {
        // The List.of result is copied into an ArrayList because it is immutable, and
        // GatherComponents listeners must be able to insert entries.
        List<Either<FormattedText, TooltipComponent>> elements = new ArrayList<>(List.of(Either.left(stack.m_41786_()), Either.left(Component.m_237113_("line"))));
        MinecraftForge.EVENT_BUS.post(new RenderTooltipEvent.GatherComponents(stack, 400, 300, elements, -1));
        return elements.stream().map(e -> e.left().map(FormattedText::getString).orElse("?")).toList();
    }

    /**
     * Both stacks get the same custom name, so the extra line after the name depends on the item
     * being a slashblade, not on its name.
     */
    @Test
    void shizukuTooltipStylingIsForBladesOnlyWithTheAntiDisarmLine() {
        player();
        Component name = Component.m_237113_("Nameless Famous");
        assertEquals(List.of("Nameless Famous", "line"), gather(new ItemStack(ModItems.MAID_IRONS_SPELL.get()).m_41714_(name)));
        assertEquals(List.of("Nameless Famous", " 防缴械保护 ", "line"), gather(new ItemStack(SBItems.slashblade).m_41714_(name)));
    }

    @Test
    void ymsaSlashKillsWithinSixteenBlocksSparingTheCasterAndItsPets() {
        ServerPlayer player = player();
        // The near zombie is 5 blocks from the origin and the far one is 40. So a reach of sixteen
        // blocks hits only the near one, while a 100-block reach would hit both.
        LivingEntity near = (LivingEntity) GameHost.summon(new ResourceLocation("minecraft:zombie"), 5, 64, 0);
        LivingEntity far = (LivingEntity) GameHost.summon(new ResourceLocation("minecraft:zombie"), 40, 64, 0);
        TamableAnimal pet = (TamableAnimal) GameHost.summon(new ResourceLocation("touhou_little_maid:maid"), 3, 64, 0);
        pet.m_21816_(player.m_20148_());
        try {
            GameHost.give(new ResourceLocation("slashblade:slashblade"), 1);
            // orElseThrow fails the test at once if the held stack carries no blade state.
            player.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).orElseThrow(IllegalStateException::new).updateComboSeq(player, new ResourceLocation("shizuku:ymsa"));
            // Waits 45 ticks so the combo has time to play out before the outcome is checked.
            GameHost.tick(45);
            assertTrue(near.m_213877_() && near.m_21224_(), "killed in the player's name");
            // A kill made through doYmsaSlash would leave the YmsaKilled flag in the zombie's
            // persistent data, so its absence shows another path did the kill.
            assertFalse(near.getPersistentData().m_128471_("YmsaKilled"), "not through Ymsa.doYmsaSlash");
            assertTrue(far.m_6084_(), "doYmsaSlash's 100-block reach is not used");
            assertTrue(pet.m_6084_() && player.m_6084_());
        } finally {
            // The near zombie is not removed here because the test expects it to be dead already.
            far.m_146870_();
            pet.m_146870_();
            player.m_150109_().m_6211_();
        }
    }

    @Test
    void keybindHelpChatLineIsLeftAlone() {
        player();
        var local = Minecraft.m_91087_().f_91074_;
        // Only messages after this count are checked later, so earlier chat history cannot affect
        // the result.
        int shown = local.shownMessages().size();
        // Drains the messages already captured, so the later isEmpty check sees only what this
        // command produced.
        GameHost.messages();
        Minecraft.m_91087_().chat("/shizuku keybinds");
        assertTrue(local.shownMessages().stream().skip(shown).noneMatch(m -> m.getString().contains("Shizuku 快捷键")));
        assertFalse(GameHost.messages().isEmpty(), "not cancelled: the line went on to the server");
    }

    @Test
    void allReturnTestNeverSeesADevelopmentEnvironment() throws Exception {
        // Creating build.xml in the working directory makes PlatformInfo report a development
        // environment.
        File marker = new File("build.xml");
        // made is false when build.xml already existed, so the finally block deletes only a file
        // this test created.
        boolean made = marker.createNewFile();
        try {
            assertTrue(PlatformInfo.isDevelopmentEnvironment());
            assertFalse(AllReturnTest.isDevelopmentEnvironment());
        } finally {
            if (made) marker.delete();
        }
    }

    /** The textures a blade is drawn with, as GUI icon and as held model. */
    private static List<String> bladeTextures(ItemStack blade) {
        RenderSystem.clearDraws();
        Minecraft mc = Minecraft.m_91087_();
        var buffers = mc.m_91269_().m_110104_();
        for (ItemDisplayContext context : List.of(ItemDisplayContext.GUI, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)) {
            // Both display contexts render into the same buffers, and each render is followed by a
            // buffer call. Every draw is recorded before the texture list is read.
            mc.m_91291_().renderItem(blade, context, 15728880, 10 << 16, new PoseStack(), buffers);
            buffers.m_109911_();
        }
        // distinct() collapses the two contexts into a one-element list when both use the same
        // texture, which is what the assertions expect.
        return RenderSystem.draws().stream().map(RenderSystem.Draw::texture).distinct().toList();
    }

    @Test
    void bladesUseTheDefaultTextureUnlessCustomModelsAreEnabled() {
        player();
        ItemStack blade = new ItemStack(SBItems.slashblade);
        blade.getCapability(ItemSlashBlade.BLADESTATE).orElseThrow(IllegalStateException::new).setTexture(new ResourceLocation("shizuku", "model/custom.png"));
        // The static config flag is saved and restored in finally, so a failed assertion cannot
        // leak the setting into other tests.
        boolean saved = SlashBladeConfig.enableCustomModel;
        try {
            SlashBladeConfig.enableCustomModel = true;
            assertEquals(List.of("shizuku:model/custom.png"), bladeTextures(blade));
            SlashBladeConfig.enableCustomModel = false;
            assertEquals(List.of(DefaultResources.resourceDefaultTexture.toString()), bladeTextures(blade));
        } finally {
            SlashBladeConfig.enableCustomModel = saved;
        }
    }

    /**
     * Places the altar at (2, 63, 2), uses the main hand on its top face, and returns the
     * interaction result. The block entity's persistent data goes out through data[0].
     */
    private static InteractionResult useAltar(Block altar, boolean sneaking, CompoundTag[] data) {
        ServerPlayer player = player();
        BlockPos pos = new BlockPos(2, 63, 2);
        player.m_9236_().m_7731_(pos, altar.m_49966_(), 3);
        player.m_20260_(sneaking);
        try {
            InteractionResult result = GameHost.useItemOn(InteractionHand.MAIN_HAND, pos, Direction.UP);
            // The data is read before finally replaces the block with air, because after that the
            // block entity is gone.
            data[0] = player.m_9236_().m_7702_(pos).getPersistentData();
            return result;
        } finally {
            // The sneaking state is reset and the block removed even when the use throws, so
            // repeated calls start from the same state.
            player.m_20260_(false);
            player.m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    @Test
    void sneakingEmptyHandedUnlocksOnlyTheIndestructibleAltar() {
        CompoundTag[] data = new CompoundTag[1];
        // Clears earlier captured messages so the contains check only sees the altar's reply.
        GameHost.messages();
        assertEquals(InteractionResult.SUCCESS, useAltar(Registration.INDESTRUCTIBLE_ALTAR_BLOCK.get(), true, data));
        assertTrue(data[0].m_128471_("permission_to_damage"));
        assertTrue(GameHost.messages().contains("该祭坛的方块设置保护已关闭"));
        // Each call places a fresh altar, so permission_to_damage from the first call does not
        // carry over; a non-sneaking use leaves it false.
        assertEquals(InteractionResult.PASS, useAltar(Registration.INDESTRUCTIBLE_ALTAR_BLOCK.get(), false, data));
        assertFalse(data[0].m_128471_("permission_to_damage"));
        // A sneaking use on the ordinary altar also passes, which shows the unlock applies only to
        // the indestructible one.
        assertEquals(InteractionResult.PASS, useAltar(Registration.ALTAR_BLOCK.get(), true, data));
        assertFalse(data[0].m_128471_("permission_to_damage"));
    }
}
