package com.calrevik.shizuku.compat;

/**
 * Server tick event marker. Carries no payload.
 */
@SuppressWarnings("unused")
public final class ServerTickEvent {

    /**
     * Only the nested Post marker is meant to be created, never this outer type.
     */
    private ServerTickEvent() {}

    /** Marker carrying no payload; "Post" means the tick just ended. */
    public static final class Post {}
}
