// Stand-in for Minecraft's server boss bars made by commands.
package net.minecraft.server.bossevents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.server.level.ServerBossEvent;

public class CustomBossEvents {
    private final List<ServerBossEvent> events = new ArrayList<>();

    /** getEvents */
    public Collection<ServerBossEvent> m_136304_() { return events; }
}
