// Stand-in for the intermediary name of RenderTarget.
package net.minecraft;

public abstract class class_276 {
    /** beginWrite(setViewport) */
    public abstract void method_1235(boolean viewport);
}
