// Stand-in for FML's IConfigSpec: a spec the loader loads and unloads.
package net.neoforged.fml.config;

public interface IConfigSpec {
    void load();

    void unload();
}
