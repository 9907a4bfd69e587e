// Stand-in for JEI's drawable: something with a size that draws itself at a position.
package mezz.jei.api.gui.drawable;

import net.minecraft.class_332;

public interface IDrawable {
    int getWidth();

    int getHeight();

    void draw(class_332 guiGraphics, int xOffset, int yOffset);
}
