// Stand-in for Forge's BlockSnapshot, written for this project: the state a placed block replaced.
package net.minecraftforge.common.util;

import net.minecraft.world.level.block.state.BlockState;

public class BlockSnapshot {
    private final BlockState replaced;

    public BlockSnapshot(BlockState replaced) { this.replaced = replaced; }

    public BlockState getReplacedBlock() { return replaced; }
}
