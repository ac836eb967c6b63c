/*
 * Registers every item of the mod under the flashlight namespace: four flashlight tiers, the
 * battery, the charger's block item and four lens or gel modules. Each holder's supplier runs when
 * the item registry fills, after register has attached it to the mod event bus. Classes such as
 * the upgrade recipe and the creative tab read the holders only after that. allFlashlights gathers
 * the four flashlight holders for code that treats every tier alike.
 */
package com.quabero.flashlight.registry;

import com.quabero.flashlight.item.BatteryItem;
import com.quabero.flashlight.item.FlashlightItem;
import com.quabero.flashlight.item.FlashlightModule;
import com.quabero.flashlight.item.FlashlightTier;
import com.quabero.flashlight.item.ModuleItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("flashlight");

    /**
     * stacksTo(1) keeps each flashlight in its own stack. Durability by tier is copper 48000, gold
     * 60000, iron 72000 and netherite 120000.
     */
    public static final DeferredItem<FlashlightItem> FLASHLIGHT = ITEMS.register("flashlight",
            () -> new FlashlightItem(new Item.Properties().stacksTo(1).durability(72000), FlashlightTier.IRON));

    public static final DeferredItem<FlashlightItem> FLASHLIGHT_COPPER = ITEMS.register("flashlight_copper",
            () -> new FlashlightItem(new Item.Properties().stacksTo(1).durability(48000), FlashlightTier.COPPER));

    public static final DeferredItem<FlashlightItem> FLASHLIGHT_GOLD = ITEMS.register("flashlight_gold",
            () -> new FlashlightItem(new Item.Properties().stacksTo(1).durability(60000), FlashlightTier.GOLD));

    /**
     * Only the netherite tier is fire resistant, and it is the item the upgrade recipe produces.
     */
    public static final DeferredItem<FlashlightItem> FLASHLIGHT_NETHERITE = ITEMS.register("flashlight_netherite",
            () -> new FlashlightItem(new Item.Properties().stacksTo(1).durability(120000).fireResistant(), FlashlightTier.NETHERITE));

    public static final DeferredItem<BatteryItem> BATTERY = ITEMS.register("battery",
            () -> new BatteryItem(new Item.Properties()));

    /**
     * ModBlocks.FLASHLIGHT_CHARGER is resolved inside the supplier, after the block registry has
     * filled.
     */
    public static final DeferredItem<BlockItem> FLASHLIGHT_CHARGER = ITEMS.register("flashlight_charger",
            () -> new BlockItem(ModBlocks.FLASHLIGHT_CHARGER.get(), new Item.Properties()));

    /**
     * Modules stack to 16, and each wraps one FlashlightModule constant.
     */
    public static final DeferredItem<ModuleItem> FOCUS_LENS = ITEMS.register("focus_lens",
            () -> new ModuleItem(new Item.Properties().stacksTo(16), FlashlightModule.FOCUS_LENS));

    public static final DeferredItem<ModuleItem> WIDE_LENS = ITEMS.register("wide_lens",
            () -> new ModuleItem(new Item.Properties().stacksTo(16), FlashlightModule.WIDE_LENS));

    public static final DeferredItem<ModuleItem> UV_GEL = ITEMS.register("uv_gel",
            () -> new ModuleItem(new Item.Properties().stacksTo(16), FlashlightModule.UV_GEL));

    public static final DeferredItem<ModuleItem> RED_GEL = ITEMS.register("red_gel",
            () -> new ModuleItem(new Item.Properties().stacksTo(16), FlashlightModule.RED_GEL));

    private ModItems() {}

    @SuppressWarnings("unchecked")
    public static DeferredItem<FlashlightItem>[] allFlashlights() {
        // Java cannot create a generic array directly, so a wildcard array is cast. A new array is
        // built on each call, in the order iron, copper, gold, netherite.
        return (DeferredItem<FlashlightItem>[]) new DeferredItem<?>[]{
                FLASHLIGHT, FLASHLIGHT_COPPER, FLASHLIGHT_GOLD, FLASHLIGHT_NETHERITE
        };
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
