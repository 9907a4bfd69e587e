/*
 * Hides chosen entity types on the client by swapping their entries in the dispatcher's renderer
 * map f_114362_ for one shared NullRenderer that draws nothing. killEntity and killType add a type
 * to KILLED_TYPES and, once mc.f_91073_ is set, call reassert, which rebuilds the map only when
 * some killed type lacks a NullRenderer. Each rebuild records every displaced renderer in
 * REPLACED, so clear() can merge them back and forget all killed types. All state is static, so
 * kills last until clear() runs.
 */
package com.calrevik.shizuku.client;

import com.google.common.collect.ImmutableMap;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

@SuppressWarnings("unchecked")
public class YmsaRenderKiller {

    /**
     * A concurrent key set, so the iteration in reassert does not throw if a type is added during
     * the loop.
     */
    private static final Set<EntityType<?>> KILLED_TYPES = ConcurrentHashMap.newKeySet();
    /**
     * Built lazily by the first rebuild and reset to null by clear(), so the next rebuild makes a
     * new one from the dispatcher it is then given.
     */
    private static EntityRenderer<Entity> nullRenderer;
    /** The renderer each killed type had before its NullRenderer; clear() puts them back. */
    private static final Map<EntityType<?>, EntityRenderer<?>> REPLACED = new ConcurrentHashMap<>();

    public static void killEntity(Entity entity) {
        if (entity == null) return;
        killType(entity.m_6095_());
    }

    /**
     * Overlaying REPLACED onto a copy of the current map puts back each renderer that a rebuild
     * displaced, and the field is then replaced as a whole. When REPLACED is empty the map is left
     * as it is.
     */
    public static void clear() {
        KILLED_TYPES.clear();
        nullRenderer = null;
        if (!REPLACED.isEmpty()) {
            EntityRenderDispatcher dispatcher = Minecraft.m_91087_().m_91290_();
            Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>(dispatcher.f_114362_);
            renderers.putAll(REPLACED);
            dispatcher.f_114362_ = ImmutableMap.copyOf(renderers);
            REPLACED.clear();
        }
    }

    public static void killType(EntityType<?> type) {
        if (type == null) return;
        KILLED_TYPES.add(type);
        Minecraft mc = Minecraft.m_91087_();
        // Without mc or mc.f_91073_ the type just waits in KILLED_TYPES until a later reassert
        // call rebuilds the map.
        if (mc != null && mc.f_91073_ != null) {
            reassert(mc.m_91290_());
        }
    }

    // Rebuilds the renderer map only if some killed type is not yet mapped to a NullRenderer.
    public static void reassert(EntityRenderDispatcher dispatcher) {
        if (dispatcher == null || KILLED_TYPES.isEmpty()) return;
        boolean needRebuild = false;
        // Stops at the first killed type that is missing or mapped to another renderer. For
        // example, with two killed types where only the second still has its own renderer, both
        // are checked and then a rebuild follows.
        for (EntityType<?> type : KILLED_TYPES) {
            EntityRenderer<?> current = dispatcher.f_114362_.get(type);
            if (current == null || !(current instanceof NullRenderer)) {
                needRebuild = true;
                break;
            }
        }
        if (needRebuild) {
            replaceForKilledTypes(dispatcher);
        }
    }

    /**
     * Synchronized on the class, so rebuilds run one at a time. An exception before the final
     * assignment leaves the map unchanged, though REPLACED may already hold some entries.
     */
    private static synchronized void replaceForKilledTypes(EntityRenderDispatcher dispatcher) {
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc == null || mc.f_91073_ == null) return;
            if (nullRenderer == null) {
                nullRenderer = new NullRenderer<>(new EntityRendererProvider.Context(
                        dispatcher,
                        mc.m_91291_(),
                        mc.m_91289_(),
                        mc.f_91063_.f_109055_,
                        mc.m_91098_(),
                        mc.m_167973_(),
                        mc.f_91062_
                ));
            }
            Map<EntityType<?>, EntityRenderer<?>> renderers = dispatcher.f_114362_;
            ImmutableMap.Builder<EntityType<?>, EntityRenderer<?>> builder = ImmutableMap.builder();
            for (Map.Entry<EntityType<?>, EntityRenderer<?>> entry : renderers.entrySet()) {
                // Only a renderer that is not a NullRenderer is saved, so a repeated rebuild does
                // not overwrite a saved original with the NullRenderer.
                if (KILLED_TYPES.contains(entry.getKey()) && !(entry.getValue() instanceof NullRenderer)) {
                    REPLACED.put(entry.getKey(), entry.getValue());
                }
                // Only keys already in the map are copied. A killed type with no entry gets none
                // and still counts as unreplaced in reassert.
                builder.put(entry.getKey(), KILLED_TYPES.contains(entry.getKey()) ? nullRenderer : entry.getValue());
            }
            dispatcher.m_114468_(false);
            dispatcher.m_114473_(false);
            dispatcher.f_114362_ = builder.build();
        } catch (Exception ignored) {}
    }

    /**
     * Sets f_114477_ and f_114478_ to 0, and every override returns 0, false or null or does
     * nothing, so the base-class versions of these methods never run for killed types.
     */
    public static class NullRenderer<T extends Entity> extends EntityRenderer<T> {
        public NullRenderer(EntityRendererProvider.Context ctx) {
            super(ctx);
            this.f_114477_ = 0;
            this.f_114478_ = 0;
        }
        @Override protected int m_114508_(T entity, BlockPos pos) { return 0; }
        @Override protected int m_6086_(T entity, BlockPos pos) { return 0; }
        @Override public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) { return false; }
        @Override public void m_7392_(T entity, float yaw, float pt, PoseStack poseStack, MultiBufferSource buffer, int light) {}
        @Override protected boolean m_6512_(T entity) { return false; }
        @Override public ResourceLocation m_5478_(T entity) { return null; }
        @Override protected void m_7649_(T entity, Component displayName, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {}
    }
}
