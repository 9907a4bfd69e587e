// Stand-in for the intermediary name of LocalPlayer.
package net.minecraft;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class class_746 extends Player {
    protected class_746(ClientLevel level, UUID uuid, String name) { super(level, uuid, name); }
}
