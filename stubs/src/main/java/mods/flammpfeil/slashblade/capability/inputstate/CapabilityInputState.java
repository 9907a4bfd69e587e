// Stand-in for SlashBlade's input state capability: the commands a living entity is giving.
package mods.flammpfeil.slashblade.capability.inputstate;

import java.util.EnumSet;
import mods.flammpfeil.slashblade.util.InputCommand;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public class CapabilityInputState {
    public static final Capability<IInputState> INPUT_STATE = CapabilityManager.get(new CapabilityToken<>() {});

    public interface IInputState {
        EnumSet<InputCommand> getCommands();

        default EnumSet<InputCommand> getCommands(LivingEntity user) { return getCommands(); }
    }

    /** Attached to players; the host sets the commands from the player's input. */
    public static class Provider implements ICapabilityProvider {
        private final EnumSet<InputCommand> commands = EnumSet.noneOf(InputCommand.class);
        private final LazyOptional<IInputState> state = LazyOptional.of(() -> () -> commands);

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return INPUT_STATE.orEmpty(cap, state); }
    }
}
