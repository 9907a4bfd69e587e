// Stand-in for the intermediary name of VertexFormat (class_5596 = its Mode).
package net.minecraft;

import com.mojang.blaze3d.vertex.VertexFormat;

public class class_293 {
    /** Mode; an interface so that the Mojang enum can carry this name too. */
    public interface class_5596 {
        /** QUADS */
        class_5596 field_27382 = VertexFormat.Mode.QUADS;
    }
}
