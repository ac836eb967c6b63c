// Stand-in for NeoForge's RegisterKeyMappingsEvent: mod-bus event whose registered keys the client feeds presses to.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private static final List<KeyMapping> MAPPINGS = new ArrayList<>();

    public void register(KeyMapping mapping) { MAPPINGS.add(mapping); }

    public static List<KeyMapping> mappings() { return MAPPINGS; }
}
