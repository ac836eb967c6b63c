// Stand-in for Minecraft's CollisionContext.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {};

    static CollisionContext empty() { return EMPTY; }

    /**
     * Ignores the entity, while Minecraft builds an entity-specific context.
     */
    static CollisionContext of(Entity entity) { return EMPTY; }
}
