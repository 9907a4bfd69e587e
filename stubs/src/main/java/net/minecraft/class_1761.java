// Stand-in for the intermediary name of CreativeModeTab (ItemGroup; lower: the host builds these).
package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;

public class class_1761 extends CreativeModeTab {
    public class_1761(CreativeModeTab.Builder b) { super(b); }

    /** Builder */
    public static class class_7913 extends CreativeModeTab.Builder {
        /** displayName */
        public class_7913 method_47321(Component title) { m_257941_(title); return this; }

        /** icon */
        public class_7913 method_47320(Supplier<class_1799> icon) { m_257737_(icon::get); return this; }

        /** build */
        public class_1761 method_47324() { return (class_1761) m_257652_(); }
    }
}
