// Stand-in for the intermediary name of BufferBuilder.
package net.minecraft;

public abstract class class_287 {
    /** begin(mode, format) */
    public abstract void method_1328(class_293.class_5596 mode, class_293 format);
}
