// Stand-in for the intermediary name of DefaultVertexFormat.
package net.minecraft;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

public class class_290 {
    /** POSITION */
    public static final class_293 field_1592 = DefaultVertexFormat.f_85814_;
}
