// Stand-in for Forge's LivingAttackEvent, written for this project.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class LivingAttackEvent extends Event {
    private final Entity entity;
    private final DamageSource source;

    public LivingAttackEvent(Entity entity, DamageSource source) { this.entity = entity; this.source = source; }

    public Entity getEntity() { return entity; }
    public DamageSource getSource() { return source; }

    // What caused the damage.
    public record DamageSource(Entity m_7639_) {}
}
