// Stand-in for SlashBlade's creative tab: the blade tab the shizuku tab is placed after.
package mods.flammpfeil.slashblade;

import mods.flammpfeil.slashblade.init.SBItems;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * The tab lists only the plain blade in this stub. SlashBlade's tab also adds each named blade
 * from its definition registry.
 */
public class SlashBladeCreativeGroup {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, SlashBlade.MODID);

    public static final RegistryObject<CreativeModeTab> SLASHBLADE_GROUP = CREATIVE_MODE_TABS.register(SlashBlade.MODID, () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.slashblade"))
            .m_257737_(() -> new ItemStack(SBItems.slashblade))
            .m_257501_((params, output) -> output.m_246342_(new ItemStack(SBItems.slashblade)))
            .m_257652_());
}
