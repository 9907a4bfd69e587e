// Stand-in for SlashBlade's blade render types: one textured triangle type per texture, under an entity shader.
package mods.flammpfeil.slashblade.client.renderer.model;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class BladeRenderState {
    private static final Map<ResourceLocation, RenderType> TYPES = new HashMap<>();
    private static final ShaderInstance BLEND = ShaderInstance.builtin("rendertype_entity_translucent", DefaultVertexFormat.f_85812_);
    private static final RenderStateShard.ShaderStateShard SHADER = new RenderStateShard.ShaderStateShard(() -> BLEND);

    public static synchronized RenderType getSlashBladeBlend(ResourceLocation texture) {
        return TYPES.computeIfAbsent(texture, t -> RenderType.m_173215_("slashblade_blend", DefaultVertexFormat.f_85812_, VertexFormat.Mode.TRIANGLES, 256, false, true,
                RenderType.CompositeState.m_110628_().m_173292_(SHADER).m_173290_(new RenderStateShard.TextureStateShard(t, false, false)).m_110691_(false)));
    }
}
