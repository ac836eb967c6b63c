// Stand-in for Blaze3D's BufferBuilder: collects transformed vertices and their green channel into a MeshData.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    private final List<MeshData.Vertex> vertices = new ArrayList<>();

    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        Vector3f p = pose.transformPosition(x, y, z, new Vector3f());
        vertices.add(new MeshData.Vertex(p.x, p.y, p.z, 1));
        return this;
    }

    @Override
    public VertexConsumer setColor(float r, float g, float b, float a) {
        MeshData.Vertex v = vertices.get(vertices.size() - 1);
        // Keeps only green, dropping red, blue and alpha, which Blaze3D writes too.
        vertices.set(vertices.size() - 1, new MeshData.Vertex(v.x(), v.y(), v.z(), g));
        return this;
    }

    public MeshData buildOrThrow() {
        return new MeshData(List.copyOf(vertices));
    }
}
