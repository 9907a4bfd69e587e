// Stand-in for the intermediary name of BlockEntity (upper; BlockEntity extends it).
package net.minecraft;

public abstract class class_2586 {
}
