// Stand-in for Minecraft's BlockState, written for this project: a block by its name.
package net.minecraft.world.level.block.state;

public record BlockState(String id) {}
