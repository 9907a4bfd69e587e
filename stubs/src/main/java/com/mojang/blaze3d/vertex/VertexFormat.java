// Stand-in for Minecraft's vertex format: named elements and their byte size; Mode is the primitive kind.
package com.mojang.blaze3d.vertex;

import java.util.List;
import net.minecraft.class_293;

public class VertexFormat extends class_293 {
    private final String name;
    private final List<String> elements;
    private final int size;

    public VertexFormat(String name, List<String> elements) {
        this.name = name;
        this.elements = List.copyOf(elements);
        int bytes = 0;
        // Any element other than Position and UV0 counts four bytes, though Minecraft sizes Normal
        // at three.
        for (String e : elements) bytes += switch (e) { case "Position" -> 12; case "UV0" -> 8; default -> 4; };
        this.size = bytes;
    }

    public List<String> elements() { return elements; }

    public boolean has(String element) { return elements.contains(element); }

    /** getVertexSize */
    public int m_86020_() { return size; }

    @Override
    public String toString() { return name; }

    public enum Mode implements class_293.class_5596 {
        LINES(2), LINE_STRIP(2), DEBUG_LINES(2), DEBUG_LINE_STRIP(2), TRIANGLES(3), TRIANGLE_STRIP(3), TRIANGLE_FAN(3), QUADS(4);

        /** primitiveLength */
        public final int f_166946_;

        Mode(int length) { this.f_166946_ = length; }
    }
}
