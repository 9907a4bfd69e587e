// Stand-in for Minecraft's block sound sets (named, no audio).
package net.minecraft.world.level.block;

public class SoundType {
    /** STONE */
    public static final SoundType f_56742_ = new SoundType("stone");

    private final String name;

    public SoundType(String name) { this.name = name; }

    @Override
    public String toString() { return "SoundType[" + name + "]"; }
}
