// Stand-in for Minecraft's ServerLevel: blocks, block entities, entities, scheduled ticks, chunks and auxiliary light of one dimension.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.AuxiliaryLightManager;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final Map<Long, ChunkAccess> chunks = new HashMap<>();
    private final Set<Long> unloadedChunks = new HashSet<>();
    private final List<PlayedSound> playedSounds = new ArrayList<>();
    private long gameTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false);
        this.server = server;
        this.dimension = dimension;
    }

    /** A sound as the server would send it to nearby clients. */
    public record PlayedSound(SoundEvent sound, float pitch) {}

    private record ScheduledTick(BlockPos pos, Block block, long triggerTick) {}

    @Override public ResourceKey<Level> dimension() { return dimension; }
    @Override public MinecraftServer getServer() { return server; }
    public long getGameTime() { return gameTime; }
    @Override public List<ServerPlayer> players() { return players; }

    public Iterable<Entity> getAllEntities() {
        List<Entity> all = new ArrayList<>(entities);
        all.addAll(players);
        return all;
    }

    public List<PlayedSound> playedSounds() { return playedSounds; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    @Override
    public boolean isLoaded(BlockPos pos) {
        return isInWorldBounds(pos) && !unloadedChunks.contains(ChunkPos.asLong(pos));
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isLoaded(pos)) return false;
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        pos = pos.immutable();
        if (state.is(Blocks.AIR)) blocks.remove(pos);
        else blocks.put(pos, state);
        old.onRemove(this, pos, state, false);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity existing = blockEntities.get(pos);
            if (existing == null) {
                BlockEntity created = entityBlock.newBlockEntity(pos, state);
                created.setLevel(this);
                blockEntities.put(pos, created);
            } else {
                existing.setBlockState(state);
            }
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        return true;
    }

    @Override
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) removed.setRemoved();
    }

    /** Sends the block entity's update packet, if it has one, to the connected client. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Sends the block entity packet at once; the game marks the position and sends the block
        // change and its entity data later in the tick.
        BlockEntity blockEntity = blockEntities.get(pos);
        Packet<?> packet = blockEntity == null ? null : blockEntity.getUpdatePacket();
        if (packet != null) server.sendToClient(packet);
    }

    @Override
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Records the sound rather than sending it to nearby clients as the game does.
        playedSounds.add(new PlayedSound(sound, pitch));
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        // Posts no EntityJoinLevelEvent, unlike the game, and always returns true.
        entity.setLevel(this);
        if (entity instanceof ServerPlayer player) players.add(player);
        else entities.add(entity);
        return true;
    }

    /** An entity that dies, is discarded or unloads with its chunk. */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
        players.remove(entity);
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    /** Skipped when the same block already has a tick pending at this position. */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        for (ScheduledTick tick : scheduledTicks) {
            if (tick.pos().equals(pos) && tick.block() == block) return;
        }
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay));
    }

    /** Loads the chunk first when it is away, as the game does. */
    public ChunkAccess getChunk(int x, int z) {
        loadChunk(new ChunkPos(x, z));
        return chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new ChunkAccess(new ChunkPos(x, z)));
    }

    public AuxiliaryLightManager getAuxLightManager(BlockPos pos) {
        if (!isLoaded(pos)) return null;
        ChunkPos chunkPos = new ChunkPos(pos);
        return getChunk(chunkPos.x(), chunkPos.z()).getAuxLightManager(chunkPos);
    }

    /** Blocks and light stay saved while the chunk is away. */
    public void unloadChunk(ChunkPos pos) {
        // Posts no ChunkEvent.Unload, unlike the game.
        unloadedChunks.add(pos.toLong());
    }

    public void loadChunk(ChunkPos pos) {
        if (unloadedChunks.remove(pos.toLong())) {
            NeoForge.EVENT_BUS.post(new ChunkEvent.Load(this, getChunk(pos.x(), pos.z())));
        }
    }

    /** One game tick: time, due block ticks, block entity tickers, entities, then players. */
    public void tick() {
        gameTime++;
        List<ScheduledTick> due = new ArrayList<>();
        for (ScheduledTick tick : scheduledTicks) {
            if (tick.triggerTick() <= gameTime && isLoaded(tick.pos())) due.add(tick);
        }
        scheduledTicks.removeAll(due);
        for (ScheduledTick tick : due) {
            BlockState state = getBlockState(tick.pos());
            if (state.is(tick.block())) state.tick(this, tick.pos(), random);
        }
        // Block entities tick before entities here; the game ticks entities first and block
        // entities after them.
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            if (!blockEntity.isRemoved() && isLoaded(blockEntity.getBlockPos())) tickBlockEntity(blockEntity);
        }
        // Only the Post events fire; the game also posts EntityTickEvent.Pre and
        // PlayerTickEvent.Pre before each tick.
        for (Entity entity : new ArrayList<>(entities)) {
            entity.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
        }
        for (ServerPlayer player : new ArrayList<>(players)) {
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
        BlockState state = blockEntity.getBlockState();
        if (!(state.getBlock() instanceof EntityBlock entityBlock)) return;
        BlockEntityTicker<T> ticker = entityBlock.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
    }
}
