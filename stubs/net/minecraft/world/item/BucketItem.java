// Stand-in for Minecraft's BucketItem, written for this project.
package net.minecraft.world.item;

public class BucketItem extends Item {
    public BucketItem(String id) { super(id, 0); }
}
