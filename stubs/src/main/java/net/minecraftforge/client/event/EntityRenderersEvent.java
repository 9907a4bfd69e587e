// Stand-in for Forge's entity renderer events (mod bus): mods register the renderers of their entity types.
package net.minecraftforge.client.event;

import java.util.Map;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final EntityRendererProvider.Context context;
        private final Map<EntityType<?>, EntityRenderer<?>> renderers;

        public RegisterRenderers(EntityRendererProvider.Context context, Map<EntityType<?>, EntityRenderer<?>> renderers) {
            this.context = context;
            this.renderers = renderers;
        }

        /**
         * Builds the renderer at once from the stored context; Forge instead records the provider,
         * and the game creates renderers later.
         */
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            renderers.put(type, provider.m_174009_(context));
        }
    }
}
