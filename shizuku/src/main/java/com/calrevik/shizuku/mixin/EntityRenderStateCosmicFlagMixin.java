/*
 * Gives every entity render state a cosmic-effect flag and a base size through CosmicFxFlag, so
 * renderers can set them during extraction and read them when drawing.
 */
package com.calrevik.shizuku.mixin;

import com.calrevik.shizuku.client.CosmicFxFlag;

import net.minecraft.client.renderer.entity.state.EntityRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * 给所有 EntityRenderState 类补 cosmic 标记与基础尺寸字段。
 * 注：DriveRenderState 的字段由 DriveRendererMixin 填充。
 */
@Mixin(EntityRenderState.class)
public abstract class EntityRenderStateCosmicFlagMixin implements CosmicFxFlag {

    /**
     * Defaults to false, so states that are never set draw without the effect.
     */
    @Unique
    private boolean shizuku$cosmicFx;
    /**
     * Starts at 1.0 for states whose renderer never sets a size.
     */
    @Unique
    private float shizuku$baseSize = 1.0F;

    @Override
    public boolean shizuku$isCosmicFx() {
        return this.shizuku$cosmicFx;
    }

    @Override
    public void shizuku$setCosmicFx(boolean value) {
        this.shizuku$cosmicFx = value;
    }

    @Override
    public float shizuku$getBaseSize() {
        return this.shizuku$baseSize;
    }

    @Override
    public void shizuku$setBaseSize(float value) {
        this.shizuku$baseSize = value;
    }
}
