// Stand-in for Minecraft's Entity, written for this project: position, motion and a few flags, no physics.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class Entity {
    private static int nextId;
    private final int id = ++nextId;
    private final UUID uuid = UUID.randomUUID();
    private final Type type;
    protected Level level;
    private double x, y, z;
    protected float yRot, xRot;
    private Vec3 motion = new Vec3(0, 0, 0);
    private boolean invulnerable, invisible, glowing;

    public Entity(String type, Level level) { this.type = new Type(type); this.level = level; }

    public UUID m_20148_() { return uuid; }
    public int m_19879_() { return id; }
    public Type m_6095_() { return type; }
    /**
     * Gives the bare type id as literal text, where Minecraft gives the custom name or a
     * translatable type name.
     */
    public Component m_7755_() { return Component.m_237113_(type.id()); }
    public Level m_9236_() { return level; }
    public MinecraftServer m_20194_() { return level.server; }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public void m_6021_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public ChunkPos m_146902_() { return new ChunkPos(m_20183_().m_123341_() >> 4, m_20183_().m_123343_() >> 4); }
    public Vec3 m_20184_() { return motion; }
    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean m_20145_() { return invisible; }
    public void m_6842_(boolean invisible) { this.invisible = invisible; }
    public boolean m_142038_() { return glowing; }
    public void m_146915_(boolean glowing) { this.glowing = glowing; }
    public void m_6074_() { m_146870_(); }
    public void m_146870_() { level.entities.remove(this); }

    public record Type(String id) {
        public String toString() { return "entity.minecraft." + id; }
    }

    public static class Vec3 {
        public final double f_82479_, f_82480_, f_82481_;

        public Vec3(double x, double y, double z) { f_82479_ = x; f_82480_ = y; f_82481_ = z; }
    }

    public static class ChunkPos {
        public final int f_45578_, f_45579_;

        public ChunkPos(int x, int z) { f_45578_ = x; f_45579_ = z; }
    }
}
