// Stand-in for Blaze3D's VertexFormat: which attributes a vertex carries, and how vertices form primitives.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    VertexFormat() {}

    public enum Mode { TRIANGLE_FAN }
}
