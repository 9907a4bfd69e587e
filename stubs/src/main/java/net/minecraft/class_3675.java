// Stand-in for the intermediary name of InputConstants.
package net.minecraft;

import com.mojang.blaze3d.platform.InputConstants;

public interface class_3675 {
    /** isKeyDown */
    static boolean method_15987(long window, int key) { return InputConstants.m_84830_(window, key); }
}
