// Stand-in for Minecraft's formatted character sequence: here the plain text of one laid-out line.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    String text();

    /** EMPTY */
    FormattedCharSequence f_13691_ = () -> "";

}
