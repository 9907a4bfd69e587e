// Stand-in for the intermediary name of Enchantment (upper; Enchantment extends it).
package net.minecraft;

public abstract class class_1887 {
}
