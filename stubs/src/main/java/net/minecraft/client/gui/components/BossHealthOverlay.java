// Stand-in for Minecraft's boss bar overlay: the boss events shown, by id.
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BossHealthOverlay {
    final Map<UUID, Object> events = new LinkedHashMap<>();
}
