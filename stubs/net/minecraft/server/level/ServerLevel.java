// Stand-in for Minecraft's ServerLevel, written for this project.
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public final GameRules rules = new GameRules();
    public final WorldBorder border = new WorldBorder();
    public long dayTime;
    public int clearWeatherTime, rainTime;
    public boolean raining, thundering;

    public ServerLevel(MinecraftServer server) { super(server); }

    // A snapshot, so a loop may kill or discard while it walks.
    public Iterable<Entity> m_8583_() { return List.copyOf(entities); }
    public GameRules m_46469_() { return rules; }
    public void m_8615_(long time) { dayTime = time; }
    public WorldBorder m_6857_() { return border; }

    /**
     * Stores the four values alone; Minecraft also sets the thunder time to rainTime.
     */
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearTime;
        this.rainTime = rainTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    /**
     * Nested here, unlike Minecraft's top-level WorldBorder.
     */
    public static class WorldBorder {
        public double size = 5.9999968E7;

        public void m_61917_(double size) { this.size = size; }
    }
}
