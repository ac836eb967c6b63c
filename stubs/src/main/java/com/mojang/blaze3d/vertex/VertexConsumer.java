// Stand-in for Blaze3D's VertexConsumer: sets the attributes of the vertex just added.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer setColor(float r, float g, float b, float a);
}
