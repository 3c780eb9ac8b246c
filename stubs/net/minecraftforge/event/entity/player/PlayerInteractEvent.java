// Stand-in for Forge's PlayerInteractEvent, written for this project.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerInteractEvent extends PlayerEvent {
    private final BlockPos pos;
    private final ItemStack stack;

    public PlayerInteractEvent(Player player, BlockPos pos, ItemStack stack) { super(player); this.pos = pos; this.stack = stack; }

    public BlockPos getPos() { return pos; }
    /**
     * Returns the stored stack; Forge reads the player's held item instead.
     */
    public ItemStack getItemStack() { return stack; }

    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(Player player, BlockPos pos, ItemStack stack) { super(player, pos, stack); }
    }
}
