// Stand-in for Minecraft's Mob, written for this project.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends Entity {
    public Mob(String type, Level level) { super(type, level); }
}
