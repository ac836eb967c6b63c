// Stand-in for Jade's ITooltip: collects the lines of a HUD tooltip.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

public interface ITooltip {
    void add(Component line);
}
