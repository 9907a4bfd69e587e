// Stand-in for Minecraft's shader uniform: a name, a type and the values last set.
package com.mojang.blaze3d.shaders;

import net.minecraft.class_278;

public class Uniform extends class_278 {
    private final String name;
    private final String type;

    public Uniform(String name, String type, float[] initial) {
        this.name = name;
        this.type = type;
        this.values = initial;
    }

    public String type() { return type; }
}
