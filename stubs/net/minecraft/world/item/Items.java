// Stand-in for Minecraft's Items, written for this project: the items the mod and the console name.
package net.minecraft.world.item;

public class Items {
    public static final Item f_41852_ = new Item("air", 0);
    public static final Item f_42415_ = new Item("diamond", 0);
    public static final Item f_42447_ = new BucketItem("water_bucket");
    public static final Item f_42448_ = new BucketItem("lava_bucket");
}
