// Stand-in for Minecraft's GL state manager: the blend factor names with their GL values.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public enum SourceFactor {
        ONE(1), SRC_ALPHA(770), ONE_MINUS_SRC_ALPHA(771), ZERO(0);

        /** value */
        public final int f_84747_;

        SourceFactor(int value) { this.f_84747_ = value; }
    }

    public enum DestFactor {
        ONE(1), SRC_ALPHA(770), ONE_MINUS_SRC_ALPHA(771), ZERO(0);

        /** value */
        public final int f_84646_;

        DestFactor(int value) { this.f_84646_ = value; }
    }
}
