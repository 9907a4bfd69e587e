// Stand-in for JEI's tooltip builder: the lines a slot's tooltip gets.
package mezz.jei.api.gui.builder;

import java.util.Collection;
import net.minecraft.network.chat.Component;

public interface ITooltipBuilder {
    void add(Component line);

    default void addAll(Collection<? extends Component> lines) { lines.forEach(this::add); }
}
