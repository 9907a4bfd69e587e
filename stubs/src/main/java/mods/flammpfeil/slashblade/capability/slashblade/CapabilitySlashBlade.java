// Stand-in for SlashBlade's blade-state capability handles (Forge capability and the Fabric
// port's component key with maybeGet).
package mods.flammpfeil.slashblade.capability.slashblade;

import java.util.Optional;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public class CapabilitySlashBlade {
    public static final Capability<ISlashBladeState> BLADE_STATE = CapabilityManager.get(new CapabilityToken<>() {});

    public static final Key BLADESTATE = new Key();

    /** The Fabric port's handle: the state of a stack, if it is a blade. */
    public static class Key {
        public Optional<ISlashBladeState> maybeGet(ItemStack stack) {
            return stack == null ? Optional.empty() : stack.getCapability(BLADE_STATE).resolve();
        }
    }
}
