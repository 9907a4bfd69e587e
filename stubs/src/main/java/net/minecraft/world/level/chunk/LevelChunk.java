// Stand-in for Minecraft's loaded chunk: a 16x16 column view of its level's block entities.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk {
    private final Level level;
    private final int x, z;

    public LevelChunk(Level level, int x, int z) {
        this.level = level;
        this.x = x;
        this.z = z;
    }

    /** getBlockEntities */
    public Map<BlockPos, BlockEntity> m_62954_() {
        Map<BlockPos, BlockEntity> out = new LinkedHashMap<>();
        // Returns a fresh filtered copy; Minecraft's chunk returns its own live map.
        level.blockEntities().forEach((pos, be) -> { if (pos.m_123341_() >> 4 == x && pos.m_123343_() >> 4 == z) out.put(pos, be); });
        return out;
    }
}
