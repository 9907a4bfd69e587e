/*
 * Hooks the mod's client side into Fabric events at startup. Two tick listeners advance zone
 * renderers, input handlers and effect timers, and world-render and HUD hooks then draw those same
 * renderers each frame. Server packets are decoded when they arrive, and their add or remove
 * orders are queued onto the client thread, where the ticks and renders also run. The crafting
 * menu type is bound to its screen before any listener is added.
 */
package com.calrevik.shizuku;

import com.calrevik.shizuku.client.CosmicBladeRenderer;
import com.calrevik.shizuku.client.FieldActivateInput;
import com.calrevik.shizuku.client.GalaxyFieldRenderer;
import com.calrevik.shizuku.client.JudgmentControls;
import com.calrevik.shizuku.client.JudgmentVisuals;
import com.calrevik.shizuku.client.SummonSwordInput;
import com.calrevik.shizuku.client.SynthwaveShaderRenderer;
import com.calrevik.shizuku.client.TimeStopRenderer;
import com.calrevik.shizuku.client.TimeStopScreenEffect;
import com.calrevik.shizuku.client.TimeStopShaderManager;
import com.calrevik.shizuku.client.VoidPrisonRenderer;
import com.calrevik.shizuku.client.YmsaChargeHandler;
import com.calrevik.shizuku.client.YmsaClientReceiver;
import com.calrevik.shizuku.client.screen.ShizukuCraftScreen;
import com.calrevik.shizuku.compat.ClientTickEvent;
import com.calrevik.shizuku.compat.RenderGuiEvent;
import com.calrevik.shizuku.compat.RenderLevelStageEvent;
import com.calrevik.shizuku.menu.ShizukuCraftMenu;
import com.calrevik.shizuku.network.GalaxyFieldPacket;
import com.calrevik.shizuku.network.JudgmentImpactPacket;
import com.calrevik.shizuku.network.TimeStopPacket;
import com.calrevik.shizuku.network.TimeStopShaderPacket;
import com.calrevik.shizuku.network.VoidPrisonPacket;
import com.calrevik.shizuku.network.YmsaForceRemovePacket;
import com.calrevik.shizuku.registry.ModMenus;
import com.calrevik.shizuku.se.WorldsFavoriteClient;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_3929;

/** Client entrypoint: screens, renderers, client ticks, render hooks and S2C receivers. */
public class ShizukuFabricClient implements ClientModInitializer {

    /**
     * Fabric calls the listeners on one event in the order they were added, so the handlers
     * registered below for each event run in the sequence written.
     */
    @Override
    public void onInitializeClient() {
        // Crafting table menu screen.
        class_3929.method_17542(ModMenus.SHIZUKU_CRAFT_TABLE.get(),
                (menu, inventory, title) -> new ShizukuCraftScreen((ShizukuCraftMenu) menu, inventory, title));

        // Client-only renderers.
        WorldsFavoriteClient.register();
        CosmicBladeRenderer.register();

        // ClientTickEvent.Post -> Fabric client tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // One event object per tick is shared by the four handlers that take that event type,
            // while FieldActivateInput is given the client itself.
            ClientTickEvent.Post ev = new ClientTickEvent.Post();
            GalaxyFieldRenderer.onClientTick(ev);
            TimeStopRenderer.getInstance().onClientTick(ev);
            VoidPrisonRenderer.getInstance().onClientTick(ev);
            YmsaChargeHandler.onClientTick(ev);
            FieldActivateInput.tick(client);
        });

        // Judgment controls and per-tick client effects.
        JudgmentControls.register();
        // This listener was added after the one above, so each tick the zone and charge updates
        // finish before judgment controls, judgment visuals, the time-stop effect and sword
        // summoning advance.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            JudgmentControls.tick();
            JudgmentVisuals.tick();
            TimeStopScreenEffect.getInstance().tick();
            SummonSwordInput.tick();
        });
        // This hook is added before the synthwave AFTER_ENTITIES hook further down, so judgment
        // visuals are drawn first in that phase.
        WorldRenderEvents.AFTER_ENTITIES.register(context -> {
            var pose = context.matrixStack();
            var cam = context.camera().method_19326();
            // Without a matrix stack there is nothing to draw into, so judgment visuals are
            // skipped for that frame.
            if (pose != null) JudgmentVisuals.renderWorld(pose, cam, context.tickDelta());
        });
        // Judgment shading is drawn before the time-stop overlay, so the overlay lies on top of
        // it.
        HudRenderCallback.EVENT.register((graphics, tickDelta) -> {
            JudgmentVisuals.shade(graphics, tickDelta);
            TimeStopScreenEffect.getInstance().renderOverlay(graphics);
        });
        // This receiver and each one after it read the packet from the buffer inside the callback.
        // Only the applying step goes through client.execute, so that it runs on the client
        // thread.
        ClientPlayNetworking.registerGlobalReceiver(JudgmentImpactPacket.ID, (client, handler, buf, sender) -> {
            JudgmentImpactPacket pkt = JudgmentImpactPacket.read(buf);
            client.execute(() -> JudgmentVisuals.play(pkt));
        });

        // Client S2C packet receivers (forced removal, zone add/remove, shader sync).
        ClientPlayNetworking.registerGlobalReceiver(YmsaForceRemovePacket.ID, (client, handler, buf, sender) -> {
            YmsaForceRemovePacket msg = new YmsaForceRemovePacket(buf);
            client.execute(() -> YmsaClientReceiver.handle(msg));
        });
        ClientPlayNetworking.registerGlobalReceiver(GalaxyFieldPacket.ID, (client, handler, buf, sender) -> {
            GalaxyFieldPacket msg = new GalaxyFieldPacket(buf);
            client.execute(() -> {
                // A remove message drops the zone kept for that player id; any other message adds
                // a zone at the given centre, with the given radius and duration.
                if (msg.remove()) {
                    GalaxyFieldRenderer.removeZone(msg.playerId());
                } else {
                    GalaxyFieldRenderer.addZone(msg.playerId(), msg.center(), msg.radius(), msg.duration());
                }
            });
        });
        ClientPlayNetworking.registerGlobalReceiver(TimeStopPacket.ID, (client, handler, buf, sender) -> {
            TimeStopPacket msg = new TimeStopPacket(buf);
            client.execute(() -> {
                // Same add-or-remove rule as the galaxy field, keyed by the player id.
                if (msg.remove()) {
                    TimeStopRenderer.removeTimeStopZone(msg.playerId());
                } else {
                    TimeStopRenderer.addTimeStopZone(msg.playerId(), msg.center(), msg.radius(), msg.duration());
                }
            });
        });
        ClientPlayNetworking.registerGlobalReceiver(VoidPrisonPacket.ID, (client, handler, buf, sender) -> {
            VoidPrisonPacket msg = new VoidPrisonPacket(buf);
            client.execute(() -> {
                // Same add-or-remove rule again, for prison zones.
                if (msg.remove()) {
                    VoidPrisonRenderer.removePrisonZone(msg.playerId());
                } else {
                    VoidPrisonRenderer.addPrisonZone(msg.playerId(), msg.center(), msg.radius(), msg.duration());
                }
            });
        });
        ClientPlayNetworking.registerGlobalReceiver(TimeStopShaderPacket.ID, (client, handler, buf, sender) -> {
            TimeStopShaderPacket msg = new TimeStopShaderPacket(buf);
            // The activation flag and strength are applied exactly as the server sent them.
            client.execute(() -> TimeStopShaderManager.syncFromServer(msg.activate(), msg.strength()));
        });

        // Render hooks — Stage shim passed so renderers' Stage comparisons work.
        WorldRenderEvents.AFTER_TRANSLUCENT.register(context -> {
            // When Fabric supplies no matrix stack, the translucent pass is skipped for all three
            // renderers.
            if (context.matrixStack() == null) return;
            // One event is shared by the three renderers, and its stage is fixed to
            // AFTER_TRANSLUCENT_BLOCKS to match this Fabric phase.
            var ev = new RenderLevelStageEvent(context.matrixStack(), context.camera(),
                    RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS);
            GalaxyFieldRenderer.onRenderLevel(ev);
            TimeStopRenderer.getInstance().onRenderLevel(ev);
            VoidPrisonRenderer.getInstance().onRenderLevel(ev);
        });
        WorldRenderEvents.AFTER_ENTITIES.register(context -> {
            // This hook fires at AFTER_ENTITIES, but the event it builds is labelled
            // AFTER_CUTOUT_BLOCKS, and that label is the stage the synthwave renderer receives.
            if (context.matrixStack() == null) return;
            // The projection matrix is passed along for the synthwave renderer.
            SynthwaveShaderRenderer.onRenderWorld(new RenderLevelStageEvent(context.matrixStack(),
                    context.camera(), RenderLevelStageEvent.Stage.AFTER_CUTOUT_BLOCKS,
                    context.projectionMatrix()));
        });
        // This is the last HUD callback added, so the galaxy field's GUI pass runs after judgment
        // shading and the time-stop overlay. The tick counter is not used.
        HudRenderCallback.EVENT.register((guiGraphics, tickCounter) ->
                GalaxyFieldRenderer.onRenderGuiPost(new RenderGuiEvent.Post()));
    }
}
