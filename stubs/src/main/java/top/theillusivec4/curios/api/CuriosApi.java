// Stand-in for Curios' CuriosApi: a Curios inventory per player with the slots the Curios data gives players, items checked against the slot tags.
package top.theillusivec4.curios.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.items.ItemStackHandler;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosApi {
    private static final ResourceLocation PLAYER = ResourceLocation.withDefaultNamespace("player");
    // Weak keys: an entity that is gone takes its inventory with it.
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();
    private static final Map<String, Set<ResourceLocation>> SLOT_ITEMS = new HashMap<>();
    private static Set<String> playerSlots;

    private CuriosApi() {}

    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // Only players get an inventory in this stub, while Curios itself can also give one to
        // other living entities that its entity data lists.
        if (!(entity instanceof Player) || !ModList.get().isLoaded("curios")) return Optional.empty();
        return Optional.of(INVENTORIES.computeIfAbsent(entity, e -> new Inventory()));
    }

    /** True when the item is in the slot's item tag (data/curios/tags/item/<slot>.json). */
    public static boolean isStackValid(SlotContext context, ItemStack stack) {
        return SLOT_ITEMS.computeIfAbsent(context.identifier(), slot -> TagLoader.read("item", ResourceLocation.fromNamespaceAndPath("curios", slot)))
                .contains(BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    /** Slots named by every data/<ns>/curios/entities/*.json that lists players, in id order. */
    private static Set<String> playerSlots() {
        if (playerSlots != null) return playerSlots;
        Set<String> slots = new TreeSet<>();
        for (Resource resource : ResourceManager.classpath("data").listResources("curios/entities", id -> id.getPath().endsWith(".json")).values()) {
            JsonObject json = read(resource);
            boolean players = false;
            for (JsonElement entity : json.getAsJsonArray("entities")) players |= ResourceLocation.parse(entity.getAsString()).equals(PLAYER);
            if (players) json.getAsJsonArray("slots").forEach(slot -> slots.add(slot.getAsString()));
        }
        return playerSlots = slots;
    }

    private static JsonObject read(Resource resource) {
        try (InputStreamReader reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final Map<String, ICurioStacksHandler> handlers = new LinkedHashMap<>();

        Inventory() {
            for (String slot : playerSlots()) {
                Stacks stacks = new Stacks(slot);
                handlers.put(slot, () -> stacks);
            }
        }

        @Override
        public Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) {
            return findCurios(filter).stream().findFirst();
        }

        @Override
        public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
            List<SlotResult> found = new ArrayList<>();
            handlers.forEach((slot, handler) -> {
                IDynamicStackHandler stacks = handler.getStacks();
                for (int i = 0; i < stacks.getSlots(); i++) {
                    ItemStack stack = stacks.getStackInSlot(i);
                    if (!stack.isEmpty() && filter.test(stack)) found.add(new SlotResult(new SlotContext(slot, i), stack));
                }
            });
            return found;
        }

        @Override
        public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
            return Optional.ofNullable(handlers.get(identifier));
        }

        /** One stack per slot type; inserting checks the slot tag, setStackInSlot does not. */
        private final class Stacks extends ItemStackHandler implements IDynamicStackHandler {
            private final String slot;

            Stacks(String slot) {
                // Each slot type holds exactly one stack in this stub, whatever size the slot data
                // sets, while Curios sizes each slot type from that data.
                super(1);
                this.slot = slot;
            }

            @Override
            public boolean isItemValid(int index, ItemStack stack) {
                return isStackValid(new SlotContext(slot, index), stack);
            }
        }
    }
}
