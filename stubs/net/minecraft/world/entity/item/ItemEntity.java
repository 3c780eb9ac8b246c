// Stand-in for Minecraft's ItemEntity, written for this project.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    public final ItemStack item;

    public ItemEntity(Level level, ItemStack item) { super("item", level); this.item = item; }
}
