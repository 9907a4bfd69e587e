// Stand-in for Minecraft's interaction outcome with a value (the stack in hand).
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
        this.object = object;
    }

    /** getResult */
    public InteractionResult m_19089_() { return result; }

    /** getObject */
    public T m_19095_() { return object; }

    /** consume */
    public static <T> InteractionResultHolder<T> m_19096_(T v) { return new InteractionResultHolder<>(InteractionResult.CONSUME, v); }

    /** pass */
    public static <T> InteractionResultHolder<T> m_19098_(T v) { return new InteractionResultHolder<>(InteractionResult.PASS, v); }

}
