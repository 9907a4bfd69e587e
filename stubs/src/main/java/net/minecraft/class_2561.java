// Stand-in for the intermediary name of Component (Text); MutableComponent implements it.
package net.minecraft;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public interface class_2561 extends Component {
    /** translatable */
    static MutableComponent method_43471(String key) { return Component.m_237115_(key); }

    /** translatable(key, args) */
    static MutableComponent method_43469(String key, Object... args) { return Component.m_237110_(key, args); }

}
