package com.calrevik.shizuku.compat;

import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_293;

/**
 * Tesselator begin-with-default-buffer helper.
 */
public final class TesselatorCompat {

    private TesselatorCompat() {}

    /**
     * Gets the shared tesselator's buffer builder, begins it with the given
     * mode and format, and returns it.
     */
    public static class_287 begin(class_293.class_5596 mode, class_293 format) {
        class_289 tesselator = class_289.method_1348();
        class_287 builder = tesselator.method_1349();
        // The builder comes back already begun with the given mode and format, so callers must not
        // begin it again.
        builder.method_1328(mode, format);
        return builder;
    }
}
