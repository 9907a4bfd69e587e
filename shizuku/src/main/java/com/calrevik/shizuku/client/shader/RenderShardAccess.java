/*
 * Re-exposes protected shard constants of RenderStateShard as public fields by subclassing it, so
 * CosmicShaders can build its render type from them.
 */
package com.calrevik.shizuku.client.shader;

import net.minecraft.client.renderer.RenderStateShard;

public final class RenderShardAccess extends RenderStateShard {
    /**
     * Each constant refers to the same instance as its parent field.
     */
    public static final DepthTestStateShard LEQUAL_DEPTH_TEST = RenderStateShard.f_110113_;
    public static final TransparencyStateShard LIGHTNING_TRANSPARENCY = RenderStateShard.f_110136_;
    public static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY = RenderStateShard.f_110139_;
    public static final CullStateShard NO_CULL = RenderStateShard.f_110110_;
    public static final WriteMaskStateShard COLOR_WRITE = RenderStateShard.f_110115_;

    /**
     * Never instantiated; subclassing RenderStateShard only grants access to its protected shards.
     */
    private RenderShardAccess(String name, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        throw new AssertionError();
    }
}
