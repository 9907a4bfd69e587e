// Stand-in for the 1.21 crafting recipe input: the stacks of a crafting grid, row by row.
// Unlike 1.21 the grid is not trimmed to its filled area (the recipes here measure the grid).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;

public class class_9695 {
    private final List<class_1799> stacks;

    private class_9695(List<class_1799> stacks) { this.stacks = stacks; }

    /** The input a container holds: every slot, in order. */
    public static class_9695 of(Container c) {
        List<class_1799> stacks = new ArrayList<>();
        for (int i = 0; i < c.m_6643_(); i++) stacks.add(class_1799.of(c.m_8020_(i)));
        return new class_9695(stacks);
    }

    /** getStackInSlot */
    public class_1799 method_59984(int i) { return stacks.get(i); }

    /** size */
    public int method_59983() { return stacks.size(); }

}
