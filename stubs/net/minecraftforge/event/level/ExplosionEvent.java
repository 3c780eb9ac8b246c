// Stand-in for Forge's ExplosionEvent, written for this project.
package net.minecraftforge.event.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {
    private final Explosion explosion;

    public ExplosionEvent(Explosion explosion) { this.explosion = explosion; }

    /**
     * Unlike Minecraft's Explosion, this nested record holds just one entity: no position, radius
     * or block list.
     */
    public Explosion getExplosion() { return explosion; }

    // The entity that caused the explosion, or null.
    public record Explosion(Entity m_253049_) {}

    public static class Start extends ExplosionEvent {
        public Start(Explosion explosion) { super(explosion); }
    }

    public static class Detonate extends ExplosionEvent {
        private final List<BlockPos> blocks;
        private final List<Entity> entities;

        public Detonate(Explosion explosion, List<BlockPos> blocks, List<Entity> entities) { super(explosion); this.blocks = blocks; this.entities = entities; }

        public List<BlockPos> getAffectedBlocks() { return blocks; }
        public List<Entity> getAffectedEntities() { return entities; }
    }
}
