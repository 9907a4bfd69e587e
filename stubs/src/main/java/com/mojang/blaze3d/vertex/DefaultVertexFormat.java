// Stand-in for Minecraft's built-in vertex formats.
package com.mojang.blaze3d.vertex;

import java.util.List;

/**
 * Only six formats are defined here, and NEW_ENTITY lacks the padding element that Minecraft's
 * has.
 */
public class DefaultVertexFormat {
    /** NEW_ENTITY */
    public static final VertexFormat f_85812_ = new VertexFormat("NEW_ENTITY", List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal"));
    /** POSITION */
    public static final VertexFormat f_85814_ = new VertexFormat("POSITION", List.of("Position"));
    /** POSITION_COLOR */
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR", List.of("Position", "Color"));
    /** POSITION_TEX */
    public static final VertexFormat f_85817_ = new VertexFormat("POSITION_TEX", List.of("Position", "UV0"));
    /** POSITION_TEX_COLOR */
    public static final VertexFormat f_85819_ = new VertexFormat("POSITION_TEX_COLOR", List.of("Position", "UV0", "Color"));
    /** POSITION_COLOR_TEX_LIGHTMAP */
    public static final VertexFormat f_85820_ = new VertexFormat("POSITION_COLOR_TEX_LIGHTMAP", List.of("Position", "Color", "UV0", "UV2"));
}
