package com.calrevik.shizuku.compat;

import net.minecraft.class_1657;

/**
 * Player tick event shim.
 */
@SuppressWarnings("unused")
public final class PlayerTickEvent {
    private PlayerTickEvent() {}

    /** Fired when a player entity's tick completes. */
    public static final class Post {
        /**
         * Stored as given. Null is not rejected, so getEntity may return null.
         */
        private final class_1657 entity;

        public Post(class_1657 entity) {
            this.entity = entity;
        }

        public class_1657 getEntity() {
            return entity;
        }
    }
}
