// Stand-in for Blaze3D's BufferUploader: records each mesh that would be drawn, in order.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public final class BufferUploader {
    private static final List<MeshData> DRAWN = new ArrayList<>();

    private BufferUploader() {}

    public static void drawWithShader(MeshData mesh) {
        DRAWN.add(mesh);
    }

    /** Everything drawn so far; clear it to watch one frame. */
    public static List<MeshData> drawn() { return DRAWN; }
}
