// Stand-in for Minecraft's baked entity model layers.
package net.minecraft.client.model.geom;

public class EntityModelSet {
}
