// Stand-in for NeoForge's RegisterClientReloadListenersEvent: mod-bus event whose listeners run on each client resource reload.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientReloadListenersEvent extends Event implements IModBusEvent {
    private static final List<PreparableReloadListener> LISTENERS = new ArrayList<>();

    public void registerReloadListener(PreparableReloadListener listener) { LISTENERS.add(listener); }

    public static List<PreparableReloadListener> listeners() { return LISTENERS; }
}
