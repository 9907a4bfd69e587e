// Stand-in for Minecraft's holder of an entity's game-event listener (entities here have none).
package net.minecraft.world.level.gameevent;

public class DynamicGameEventListener {
}
