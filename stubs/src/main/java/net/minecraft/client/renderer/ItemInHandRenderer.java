// Stand-in for Minecraft's first-person item renderer.
package net.minecraft.client.renderer;

public class ItemInHandRenderer {
}
