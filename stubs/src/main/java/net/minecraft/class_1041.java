// Stand-in for the intermediary name of Window.
package net.minecraft;

public abstract class class_1041 {
    /** getHandle */
    public abstract long method_4490();
}
