// Stand-in for Minecraft's Heightmap, written for this project.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { MOTION_BLOCKING }
}
