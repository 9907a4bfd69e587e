// Stand-in for the intermediary name of Camera.
package net.minecraft;

public class class_4184 {
}
