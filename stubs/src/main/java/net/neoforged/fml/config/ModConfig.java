// Stand-in for FML's ModConfig: a spec registered under a type.
package net.neoforged.fml.config;

public record ModConfig(Type type, IConfigSpec spec) {
    public Type getType() { return type; }
    public IConfigSpec getSpec() { return spec; }

    public enum Type { CLIENT, SERVER }
}
