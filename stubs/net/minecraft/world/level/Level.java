// Stand-in for Minecraft's Level, written for this project: blocks by position (absent is air) and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class Level {
    public static final BlockState AIR = Blocks.f_50016_.m_49966_();
    public final MinecraftServer server;
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();

    public Level(MinecraftServer server) { this.server = server; }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, AIR); }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Ignores flags; Minecraft returns false when nothing changes.
        if (state.equals(AIR)) blocks.remove(pos); else blocks.put(pos, state);
        return true;
    }

    // The top non-air block of the column plus one; the level's bottom, -64, where the column is empty.
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        int top = blocks.keySet().stream().filter(b -> b.m_123341_() == pos.m_123341_() && b.m_123343_() == pos.m_123343_()).mapToInt(BlockPos::m_123342_).max().orElse(-65);
        return new BlockPos(pos.m_123341_(), top + 1, pos.m_123343_());
    }

    /**
     * Always plains, whatever the position.
     */
    public Holder m_204166_(BlockPos pos) { return new Holder(new ResourceKey<>("minecraft:plains")); }
    /**
     * Always 15, whatever the position or time.
     */
    public int m_46803_(BlockPos pos) { return 15; }
    public ResourceKey<Level> m_46472_() { return new ResourceKey<>("minecraft:overworld"); }

    public record Holder(ResourceKey<?> key) {
        public Optional<ResourceKey<?>> m_203543_() { return Optional.of(key); }
    }
}
