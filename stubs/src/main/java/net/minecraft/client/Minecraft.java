// Stand-in for Minecraft's client: the local player and its view of the server level, window, screens, key presses, frames, logout and reloads.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.PoseStack;

import io.netty.buffer.Unpooled;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetDataPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel level;
    /** The very ServerPlayer object: the integrated client shares player objects with the server. */
    public Player player;
    public Screen screen;
    public final Font font = new Font();
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    private final RenderTarget mainRenderTarget = new RenderTarget(1280, 720);
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = ResourceManager.classpath("assets");

    /**
     * Creates the client on the first call, whereas Minecraft only returns the instance its
     * constructor stored.
     */
    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }
    public TextureManager getTextureManager() { return textureManager; }
    public ResourceManager getResourceManager() { return resourceManager; }

    public void joinServer(MinecraftServer server, ServerPlayer player) {
        server.setClient(this::handlePacket);
        this.player = player;
        syncLevel();
    }

    /** The client level follows the player into whatever level it is in now (dimension change). */
    public ClientLevel syncLevel() {
        if (player == null) return level;
        if (level == null || level.serverLevel() != player.level()) level = new ClientLevel((ServerLevel) player.level());
        return level;
    }

    public void handlePacket(Packet<?> packet) {
        if (player == null) return;
        if (packet instanceof ClientboundBlockEntityDataPacket data) {
            BlockEntity copy = syncLevel().getBlockEntity(data.getPos());
            if (copy != null) copy.handleUpdateTag(data.getTag(), level.registryAccess());
        } else if (packet instanceof ClientboundOpenScreenPacket open) {
            AbstractContainerMenu menu = open.type().create(open.containerId(), player.getInventory(),
                    new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(open.extraData())));
            setScreen(MenuScreens.create(menu, player.getInventory(), open.title()));
        } else if (packet instanceof ClientboundContainerSetDataPacket data
                && screen instanceof AbstractContainerScreen<?> open && open.getMenu().containerId == data.containerId()) {
            open.getMenu().setData(data.id(), data.value());
        }
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            int scale = guiScale();
            // The scaled size here rounds down: at 1280x720 the scale is 3 and the screen gets
            // 426x240, while Minecraft's window rounds a fractional scaled size up, to 427.
            screen.init(this, mainRenderTarget.width / scale, mainRenderTarget.height / scale);
        }
    }

    /** The automatic GUI scale: the largest that keeps the scaled GUI at least 320x240. */
    private int guiScale() {
        int scale = 1;
        while (mainRenderTarget.width / (scale + 1) >= 320 && mainRenderTarget.height / (scale + 1) >= 240) scale++;
        return scale;
    }

    public void resizeWindow(int width, int height) {
        mainRenderTarget.width = width;
        mainRenderTarget.height = height;
        setScreen(screen);
    }

    /** Renders one frame of the level: every stage event in the game's order, seen from the player's eyes. */
    public void frame(float partialTick) {
        if (player == null) return;
        syncLevel();
        Camera camera = new Camera(player.getEyePosition(partialTick));
        DeltaTracker delta = runsNormally -> partialTick;
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), delta, camera));
        }
    }

    public void pressKey(int keyCode) {
        for (KeyMapping mapping : RegisterKeyMappingsEvent.mappings()) {
            if (mapping.keyCode == keyCode) mapping.clickCount++;
        }
        // 1 is GLFW_PRESS.
        NeoForge.EVENT_BUS.post(new InputEvent.Key(keyCode, 0, 1, 0));
    }

    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        level = null;
        player = null;
        screen = null;
    }

    public void reloadResources() {
        for (PreparableReloadListener listener : RegisterClientReloadListenersEvent.listeners()) {
            // Only simple resource-manager listeners run here and other preparable listeners are
            // skipped, while Minecraft reloads every registered listener.
            if (listener instanceof ResourceManagerReloadListener simple) simple.onResourceManagerReload(resourceManager);
        }
    }
}
