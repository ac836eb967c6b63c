// Stand-in for Curios' SlotContext: which slot of which entity a curio sits in.
package top.theillusivec4.curios.api;

public record SlotContext(String identifier, int index) {
}
