package com.calrevik.shizuku.compat;

/**
 * Marker event for rendering the HUD GUI. Carries no payload.
 */
public final class RenderGuiEvent {
    private RenderGuiEvent() {}

    /**
     * Carries no payload; an instance only signals that the event fired.
     */
    public static final class Post {}
}
