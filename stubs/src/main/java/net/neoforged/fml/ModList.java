// Stand-in for FML's ModList: the ids of the mods present and the loaded mods' containers.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.neoforged.fml.config.ModConfig;

public final class ModList {
    private static ModList instance;
    private final Set<String> modIds;
    private final List<ModContainer> containers = new ArrayList<>();

    ModList(Set<String> modIds) {
        this.modIds = modIds;
        instance = this;
    }

    /** Null until the loader has run, as before FML sets it up. */
    public static ModList get() { return instance; }

    public boolean isLoaded(String modId) { return modIds.contains(modId); }

    public List<ModContainer> getContainers() { return containers; }

    public void loadConfigs(ModConfig.Type type) {
        for (ModContainer container : containers) {
            for (ModConfig config : container.getConfigs()) {
                if (config.getType() == type) config.getSpec().load();
            }
        }
    }

    public void unloadConfigs(ModConfig.Type type) {
        for (ModContainer container : containers) {
            for (ModConfig config : container.getConfigs()) {
                if (config.getType() == type) config.getSpec().unload();
            }
        }
    }
}
