// Stand-in for Minecraft's entity render dispatcher: the renderer of each entity type.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    /** renderers */
    public Map<EntityType<?>, EntityRenderer<?>> f_114362_ = new HashMap<>();
    private boolean shadow = true, hitBoxes;

    /** setRenderShadow */
    public void m_114468_(boolean value) { shadow = value; }

    /** setRenderHitBoxes */
    public void m_114473_(boolean value) { hitBoxes = value; }

    public boolean renderShadow() { return shadow; }
}
