package com.calrevik.shizuku.compat;

/**
 * Client tick event marker. Carries no payload.
 */
@SuppressWarnings("unused")
public final class ClientTickEvent {

    /**
     * Only the nested Post marker is meant to be created, never this outer type.
     */
    private ClientTickEvent() {}

    /** Marker carrying no payload; "Post" means the tick just ended. */
    public static final class Post {}
}
