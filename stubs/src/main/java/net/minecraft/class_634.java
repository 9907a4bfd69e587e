// Stand-in for the intermediary name of ClientPacketListener.
package net.minecraft;

public abstract class class_634 {
    /** sendChatCommand */
    public abstract void method_45731(String command);
}
