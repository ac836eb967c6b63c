// Stand-in for Blaze3D's MeshData: the finished vertices of one draw, in world-to-camera space.
package com.mojang.blaze3d.vertex;

import java.util.List;

public record MeshData(List<Vertex> vertices) {
    public record Vertex(float x, float y, float z, float g) {}
}
