// Stand-in for Minecraft's RegistryAccess: the lookup a level hands to save and load calls; the registries are static here.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
