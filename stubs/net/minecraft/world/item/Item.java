// Stand-in for Minecraft's Item, written for this project.
package net.minecraft.world.item;

public class Item {
    public final String id;
    public final int maxDamage;

    public Item(String id, int maxDamage) { this.id = id; this.maxDamage = maxDamage; }
}
