// Stand-in for the intermediary name of ServerLevel (the class the server creates for its levels).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class class_3218 extends ServerLevel {
    public class_3218(MinecraftServer server, ResourceKey<Level> dimension) { super(server, dimension); }

    /** getEntity(UUID) */
    public class_1297 method_14190(java.util.UUID uuid) { return m_8791_(uuid) instanceof class_1297 c ? c : null; }

    /** iterateEntities */
    public Iterable<class_1297> method_27909() {
        List<class_1297> out = new ArrayList<>();
        for (Entity e : m_8583_()) if (e instanceof class_1297 c) out.add(c);
        return out;
    }
}
