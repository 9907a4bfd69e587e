/*
 * Starts the server and checks that the mod loaded after shizuku and left each expected trace.
 * These are registry entries in declaration order, the maid bauble binding, the attribute on a
 * vanilla mob, the creative tab contents, config files whose values reached the static fields, the
 * /cy3 root on both dispatchers, and the network channel.
 */
package org.calnono.chapterofyuusha3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.item.bauble.BaubleManager;
import com.mojang.brigadier.CommandDispatcher;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.GameHost;
import net.minecraftforge.fml.ModLoader;
import org.calnono.chapterofyuusha3.comm.attributes.Attributes;
import org.calnono.chapterofyuusha3.comm.compat.touhoulittlemaid.bauble.MaidIronsSpellBauble;
import org.calnono.chapterofyuusha3.comm.init.ModItems;
import org.calnono.chapterofyuusha3.config.core.CuriosConfig;
import org.calnono.chapterofyuusha3.network.ModNetwork;
import org.junit.jupiter.api.Test;

/** J34: the mod loads after shizuku through the host's boot, with its registers, configs, commands and network. */
class Cy3BootTest {
    private static final String ID = ChapterOfYuusha3Core.MODID;

    @Test
    void modLoadsWithItsRegistersConfigsAndCommands() throws Exception {
        GameHost.startServer();
        List<String> mods = ModLoader.modIds();
        // indexOf returns -1 for a missing id, so the >= 0 check also proves shizuku loaded. The
        // mod's own index must be larger, which a missing mod (-1) cannot satisfy.
        assertTrue(mods.indexOf("shizuku") >= 0 && mods.indexOf("shizuku") < mods.indexOf(ID), mods.toString());
        Map<String, List<String>> ids = ModLoader.registeredIds().get(ID);
        // List equality checks order, so these lists follow the declaration order in ModItems and
        // Attributes.
        assertEquals(List.of(ID + ":maid_irons_spell", ID + ":damage_adaptation"), ids.get("item"));
        assertEquals(List.of(ID + ":excessive_treatment"), ids.get("attribute"));
        assertEquals(List.of(ID + ":main"), ids.get("creative_mode_tab"));
        // assertSame requires the exact instance bound in ModItems.init, not just an equal bauble.
        assertSame(MaidIronsSpellBauble.getInstance(), BaubleManager.getBauble(new ItemStack(ModItems.MAID_IRONS_SPELL.get())));

        // Every living entity carries the attribute the healing mixin reads.
        LivingEntity zombie = (LivingEntity) GameHost.summon(new ResourceLocation("minecraft:zombie"), 0, 64, 40);
        // A non-null result shows the attribute modification listener reached the zombie's type;
        // the zombie is then removed.
        assertNotNull(zombie.m_21051_(Attributes.EXCESSIVE_TREATMENT.get()));
        zombie.m_146870_();

        GameHost.joinPlayer("Dev");
        // The tab must list exactly the two items, in registration order.
        assertEquals(List.of(ModItems.MAID_IRONS_SPELL.get(), ModItems.DAMAGE_ADAPTATION.get()),
                BuiltInRegistries.f_279662_.m_7745_(new ResourceLocation(ID, "main")).m_261235_().stream().map(ItemStack::m_41720_).toList());

        // The configs are written with their keys and read back into the fields the code uses.
        String common = Files.readString(ModLoader.configDir().resolve(ID + "-common.toml"));
        // The value is taken from the written file rather than assumed to be 200, so whatever the
        // file holds must match the baked field.
        Matcher m = Pattern.compile("tickDuration = (\\d+)").matcher(common);
        assertTrue(m.find() && common.contains("excessiveTreatmentLimit") && common.contains("attributePunishment"), common);
        assertEquals(Integer.parseInt(m.group(1)), CuriosConfig.Adaptation.tickDuration);
        assertTrue(Files.readString(ModLoader.configDir().resolve(ID + "-client.toml")).contains("enableCustomModel"));

        // The server dispatcher got /cy3 through registerServerCommands. The client dispatcher is
        // built fresh here, so posting the event on the Forge bus must attach the root to it.
        assertNotNull(GameHost.commands().m_82094_().getRoot().getChild("cy3"), "server /cy3");
        CommandDispatcher<CommandSourceStack> client = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(client));
        assertNotNull(client.getRoot().getChild("cy3"), "client /cy3, attached in client setup's enqueued work");
        // A non-null channel means registerNetwork ran at common setup.
        assertNotNull(ModNetwork.CHANNEL);
    }
}
