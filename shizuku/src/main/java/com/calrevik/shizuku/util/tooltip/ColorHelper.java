/*
 * Fixed colour sequences stored as packed RGB integers; the Cosmic lists carry a full alpha byte
 * in the top eight bits while the ShizukuBlade lists have none, and every list ends on the colour
 * it starts with.
 */
package com.calrevik.shizuku.util.tooltip;

import java.util.Arrays;
import java.util.List;

public class ColorHelper {
    public static final List<Integer> ShizukuBlade = Arrays.asList(
        0xF2FFBE,0xD7FF97,0xF5FF99,0xFAFFD1,0xFFEED1,0xFBAEAC,0xFAFFDA,0xF2FFBE
    );

    public static final List<Integer> ShizukuBlade_B = Arrays.asList(
        0xF2FFBE,0xD7FF97,0xF2FFBE,0xF2FFBE,0xF2FFBE,0xF2FFBE,0xFFFFFF,0x0066FF,0xFFFFFF,0xF2FFBE
    );
    public static final List<Integer> Cosmic = Arrays.asList(
        0xFF6C5CE7,0xFF5DADE2,0xFF9B59B6,0xFF85C1E9,0xFFB39DDB,0xFF7D3C98,0xFFA29BFE,0xFF6C5CE7
    );
    public static final List<Integer> Cosmic_B = Arrays.asList(
        0xFFA29BFE,0xFF85C1E9,0xFFFFFFFF,0xFFD6B8FF,0xFF5DADE2,0xFFA29BFE
    );
}
