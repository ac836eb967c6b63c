// Stand-in for Blaze3D's GlStateManager: only the blend factors the mod names.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
    private GlStateManager() {}

    public enum SourceFactor { SRC_ALPHA }

    public enum DestFactor { ONE }
}
