// Stand-in for the 1.21 data component type. A stack here keeps its data in its NBT tag, so each
// component type reads and writes its part of the tag.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Function;

public final class class_9331<T> {
    private final String name;
    private final Function<class_1799, T> reader;
    private final BiConsumer<class_1799, T> writer;

    class_9331(String name, Function<class_1799, T> reader, BiConsumer<class_1799, T> writer) {
        this.name = name;
        this.reader = reader;
        this.writer = writer;
    }

    T read(class_1799 stack) { return reader.apply(stack); }

    void write(class_1799 stack, T value) { writer.accept(stack, value); }

    @Override
    public String toString() { return "minecraft:" + name; }
}
