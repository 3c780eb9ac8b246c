// Stand-in for Minecraft's Blocks, written for this project.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Blocks {
    public static final Block f_50016_ = new Block("air");

    public record Block(String id) {
        public BlockState m_49966_() { return new BlockState(id); }
    }
}
