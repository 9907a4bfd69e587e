// Stand-in for the intermediary name of ServerPlayer (the class the server creates for players).
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class class_3222 extends ServerPlayer {
    public class_3222(MinecraftServer server, ServerLevel level, UUID uuid, String name) { super(server, level, uuid, name); }
}
