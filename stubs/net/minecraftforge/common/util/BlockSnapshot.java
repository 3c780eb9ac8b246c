// Stand-in for Forge's BlockSnapshot, written for this project: the state a placed block replaced.
package net.minecraftforge.common.util;

import net.minecraft.world.level.block.state.BlockState;

public record BlockSnapshot(BlockState getReplacedBlock) {}
