// Stand-in for the intermediary name of FriendlyByteBuf.
package net.minecraft;

import net.minecraft.network.FriendlyByteBuf;

public class class_2540 extends FriendlyByteBuf {
    public class_2540() {}

    public class_2540(byte[] bytes) { super(bytes); }
}
