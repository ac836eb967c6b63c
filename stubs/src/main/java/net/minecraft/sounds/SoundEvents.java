// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent LEVER_CLICK = new SoundEvent(ResourceLocation.withDefaultNamespace("block.lever.click"));
    /**
     * A direct holder here, not a registered reference as in the game.
     */
    public static final Holder<SoundEvent> ARMOR_EQUIP_GENERIC =
            Holder.direct(new SoundEvent(ResourceLocation.withDefaultNamespace("item.armor.equip_generic")));

    private SoundEvents() {}
}
