package com.calrevik.shizuku.compat;

import net.minecraft.class_4184;
import net.minecraft.class_4587;

import org.joml.Matrix4f;

/**
 * Compatibility shim for NeoForge's {@code RenderLevelStageEvent}.
 *
 * Carries the pose stack, camera, render stage and an optional projection
 * matrix for a level render pass.
 */
public final class RenderLevelStageEvent {

    /** Render stages. */
    public enum Stage {
        AFTER_CUTOUT_BLOCKS,
        /** After translucent terrain. */
        AFTER_TRANSLUCENT_BLOCKS
    }

    private final class_4587 poseStack;
    private final class_4184 camera;
    private final Stage stage;
    /**
     * Kept by reference without copying, so later changes to the matrix show through
     * getProjectionMatrix.
     */
    private final Matrix4f projectionMatrix;

    public RenderLevelStageEvent(class_4587 poseStack, class_4184 camera, Stage stage) {
        // This form leaves the projection matrix null, so callers of getProjectionMatrix must
        // handle null.
        this(poseStack, camera, stage, null);
    }

    public RenderLevelStageEvent(class_4587 poseStack, class_4184 camera, Stage stage, Matrix4f projectionMatrix) {
        this.poseStack = poseStack;
        this.camera = camera;
        this.stage = stage;
        this.projectionMatrix = projectionMatrix;
    }

    /** @return the pose stack for the current render pass. */
    public class_4587 getPoseStack() {
        return poseStack;
    }

    /** @return the camera used for the current render pass. */
    public class_4184 getCamera() {
        return camera;
    }

    /** @return the current render stage. */
    public Stage getStage() {
        return stage;
    }

    /** @return the projection matrix for the current render pass, or {@code null}. */
    public Matrix4f getProjectionMatrix() {
        return projectionMatrix;
    }
}
