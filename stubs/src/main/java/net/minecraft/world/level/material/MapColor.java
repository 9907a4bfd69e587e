// Stand-in for Minecraft's map colours of blocks.
package net.minecraft.world.level.material;

public class MapColor {
    /** COLOR_LIGHT_BLUE */
    public static final MapColor f_283869_ = new MapColor(17, 0x6699D8);

    private final int id;
    private final int color;

    private MapColor(int id, int color) {
        this.id = id;
        this.color = color;
    }

    @Override
    public String toString() { return "MapColor[" + id + ", #" + Integer.toHexString(color) + "]"; }
}
