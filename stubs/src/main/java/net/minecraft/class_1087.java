// Stand-in for the intermediary name of BakedModel.
package net.minecraft;

public interface class_1087 {
}
