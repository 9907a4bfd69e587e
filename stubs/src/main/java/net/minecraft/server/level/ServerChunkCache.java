// Stand-in for Minecraft's server chunk source (here: the holder of the chunk map).
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    /** chunkMap */
    public final ChunkMap f_8325_;

    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
        this.f_8325_ = new ChunkMap(level);
    }

    /** getChunkNow: every chunk of the stand-in level counts as loaded. */
    public net.minecraft.world.level.chunk.LevelChunk m_7131_(int x, int z) { return new net.minecraft.world.level.chunk.LevelChunk(level, x, z); }

    /** addEntity */
    public void m_8463_(Entity entity) { f_8325_.m_140199_(entity); }

    /** removeEntity */
    public void m_8443_(Entity entity) { f_8325_.m_140331_(entity); }
}
