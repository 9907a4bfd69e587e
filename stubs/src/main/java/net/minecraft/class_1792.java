// Stand-in for the intermediary name of Item (lower); its methods bridge to Item's.
package net.minecraft;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class class_1792 extends Item {
    public class_1792(class_1793 properties) { super(properties); }

    @Override
    @SuppressWarnings("unchecked")
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        method_7851(class_1799.of(stack), level, (List<class_2561>) (List<?>) tooltip,
                flag instanceof class_1836 f ? f : new TooltipFlag.Default(flag.m_7050_()));
    }

    /** appendTooltip */
    public void method_7851(class_1799 stack, class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        super.m_7373_(stack, (Level) level, (List<Component>) (List<?>) tooltip, flag);
    }

    /** Item.Settings: the item's properties (upper name; Item.Properties extends it). */
    public static class class_1793 {
        public int maxStackSize = 64;
        public int maxDamage;
    }
}
