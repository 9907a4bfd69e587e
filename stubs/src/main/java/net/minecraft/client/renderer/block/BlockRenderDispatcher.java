// Stand-in for Minecraft's block render dispatcher (no block models drawn here).
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
}
