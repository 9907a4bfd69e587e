// Stand-in for SlashBlade's concentration rank capability on living entities.
package mods.flammpfeil.slashblade.capability.concentrationrank;

import net.minecraft.core.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Rank points are held only in memory here and are not written to the entity's NBT. SlashBlade's
 * provider is serializable, so its rank is saved with the entity.
 */
public class ConcentrationRankCapabilityProvider implements ICapabilityProvider {
    public static final Capability<IConcentrationRank> RANK_POINT = CapabilityManager.get(new CapabilityToken<>() {});

    private final LazyOptional<IConcentrationRank> rank = LazyOptional.of(() -> new IConcentrationRank() {
        private long point, last;
        @Override public long getRawRankPoint() { return point; }
        @Override public void setRawRankPoint(long p) { point = p; }
        @Override public long getLastUpdate() { return last; }
        @Override public void setLastUpdate(long t) { last = t; }
    });

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return RANK_POINT.orEmpty(cap, rank); }
}
