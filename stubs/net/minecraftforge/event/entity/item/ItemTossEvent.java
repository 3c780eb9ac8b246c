// Stand-in for Forge's ItemTossEvent, written for this project.
package net.minecraftforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class ItemTossEvent extends Event {
    public final ItemEntity item;
    public final Player player;

    public ItemTossEvent(ItemEntity item, Player player) { this.item = item; this.player = player; }
}
