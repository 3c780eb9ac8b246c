/*
 * Forge event handlers that enforce GCConfig's flags by cancelling or emptying events. They also
 * keep an in-memory log of block changes. Place and break events add entries newest-first, a
 * right-click by an inspector looks a position up in the log, and rollback writes the stored
 * before-states back. Chat goes through the lock, then slowmode, then anti-spam, using GCConfig's
 * per-player maps. The tick handler holds frozen and jailed players in place, and the join handler
 * hides vanished players from whoever logs in. An instance must be registered on the Forge event
 * bus before any of this runs.
 */
package com.zalvitec.guardiancontrol;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class GCEvents {

    /**
     * One recorded block change; time is set in milliseconds when the entry is created, not taken
     * from the event.
     */
    public static class BlockLog {
        public final BlockPos pos;
        public final BlockState before;
        public final BlockState after;
        /**
         * Stored as the text from getName(), not as a UUID.
         */
        public final String player;
        public final long time;

        public BlockLog(BlockPos pos, BlockState before, BlockState after, String player) {
            this.pos = pos;
            this.before = before;
            this.after = after;
            this.player = player;
            this.time = System.currentTimeMillis();
        }
    }

    public static final Deque<BlockLog> blockLogs = new ArrayDeque<>();

    /**
     * Adds to the front and then trims from the back, so the deque holds at most 5000 entries;
     * adding the 5001st drops the oldest.
     */
    static void log(BlockPos pos, BlockState before, BlockState after, Player player) {
        blockLogs.addFirst(new BlockLog(pos.m_7949_(), before, after, player.m_36316_().getName()));
        while (blockLogs.size() > 5000) blockLogs.removeLast();
    }

    /**
     * Walks from newest to oldest, writes each matching entry's before-state and removes the
     * entry, so entries are never applied twice. When one position has several entries, the oldest
     * is written last. For example, placing stone on air and then breaking it gives [break: before
     * stone, place: before air]; rollback writes stone, then air, and the block ends as air. The
     * return value counts entries applied, not distinct blocks.
     */
    public static int rollback(ServerLevel level, BlockPos center, int radius) {
        int done = 0;
        Iterator<BlockLog> it = blockLogs.iterator();
        while (it.hasNext()) {
            BlockLog log = it.next();
            // The radius is squared before the comparison; for example, radius 5 admits entries
            // whose m_123331_ value is at most 25.
            if (log.pos.m_123331_(center) <= radius * radius) {
                level.m_7731_(log.pos, log.before, 3);
                // Removing through the iterator avoids ConcurrentModificationException while
                // walking the deque.
                it.remove();
                done++;
            }
        }
        return done;
    }

    @SubscribeEvent
    public void place(BlockEvent.EntityPlaceEvent event) {
        if (event.getEntity() instanceof Player player) {
            // The isCanceled check runs before this handler's own cancel below, so it only sees
            // cancellation by handlers that ran earlier.
            if (!event.isCanceled()) log(event.getPos(), event.getBlockSnapshot().getReplacedBlock(), event.getPlacedBlock(), player);
            if (!GCConfig.blockPlace || GCConfig.protect || GCConfig.lockdown) event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void breakBlock(BlockEvent.BreakEvent event) {
        // Logged with no cancellation check; the after-state is taken from Blocks.f_50016_.
        log(event.getPos(), event.getState(), Blocks.f_50016_.m_49966_(), event.getPlayer());
        if (!GCConfig.blockBreak || GCConfig.protect || GCConfig.lockdown) event.setCanceled(true);
    }

    @SubscribeEvent
    public void interact(PlayerInteractEvent.RightClickBlock event) {
        // Inspector mode takes over the right-click. Because the log is newest-first, the first
        // match is the latest change. The event is cancelled whether or not a match is found, and
        // the early return skips the permission checks below.
        if (GCConfig.inspectors.contains(event.getEntity().m_20148_())) {
            for (BlockLog log : blockLogs) {
                if (log.pos.equals(event.getPos())) {
                    event.getEntity().m_213846_(Component.m_237113_("GuardianControl | Last change: " + log.player + " at " + log.pos.m_123341_() + " " + log.pos.m_123342_() + " " + log.pos.m_123343_()));
                    event.setCanceled(true);
                    return;
                }
            }
            event.getEntity().m_213846_(Component.m_237113_("GuardianControl | No recent log for this block."));
            event.setCanceled(true);
            return;
        }

        // There is no return after this cancel, and the checks below can only cancel, never undo
        // it.
        if (GCConfig.noInteract || GCConfig.lockdown) {
            event.setCanceled(true);
        }

        ItemStack stack = event.getItemStack();
        // The instanceof test catches every BucketItem. The two specific items are gated
        // separately, by water and by lava.
        if (stack.m_41720_() instanceof BucketItem && !GCConfig.bucket) event.setCanceled(true);
        if (stack.m_150930_(Items.f_42447_) && !GCConfig.water) event.setCanceled(true);
        if (stack.m_150930_(Items.f_42448_) && !GCConfig.lava) event.setCanceled(true);
        if (GCConfig.noPortal) {
        }
    }

    @SubscribeEvent
    public void attack(LivingAttackEvent event) {
        // The first rule covers any target hit through a source whose m_7639_ is a player; the
        // second applies only when the target is also a player.
        if (event.getSource().m_7639_() instanceof Player && (GCConfig.noAttack || GCConfig.lockdown)) event.setCanceled(true);
        if (event.getEntity() instanceof Player && event.getSource().m_7639_() instanceof Player && !GCConfig.pvp) event.setCanceled(true);
    }

    @SubscribeEvent
    public void explodeStart(ExplosionEvent.Start event) {
        Entity source = event.getExplosion().m_253049_();
        // Cancelling at Start stops the explosion entirely; the creeper rule is checked separately
        // and only for Creeper sources.
        if (!GCConfig.explosions || GCConfig.lockdown) event.setCanceled(true);
        if (source instanceof Creeper && !GCConfig.creeper) event.setCanceled(true);
    }

    @SubscribeEvent
    public void explodeDetonate(ExplosionEvent.Detonate event) {
        // Clearing both lists leaves an explosion that got past Start with no blocks or entities
        // to affect; lockdown is handled only at Start.
        if (!GCConfig.explosions) {
            event.getAffectedBlocks().clear();
            event.getAffectedEntities().clear();
        }
    }

    @SubscribeEvent
    public void pickup(EntityItemPickupEvent event) {
        if (GCConfig.noPickup) event.setCanceled(true);
    }

    @SubscribeEvent
    public void drop(ItemTossEvent event) {
        if (GCConfig.noDrop) event.setCanceled(true);
    }

    @SubscribeEvent
    public void chat(ServerChatEvent event) {
        // The checks run in order: lock, slowmode, anti-spam. Only a message that passes all of
        // them updates lastChat, so a blocked message does not restart the slowmode wait.
        long now = System.currentTimeMillis();
        UUID id = event.getPlayer().m_20148_();
        if (GCConfig.noChat || GCConfig.lockdown) {
            event.setCanceled(true);
            event.getPlayer().m_213846_(Component.m_237113_("GuardianControl | Chat is currently locked."));
            return;
        }

        if (GCConfig.slowmodeSeconds > 0) {
            // A missing entry defaults to 0, so a first message always passes. Example: with 5
            // seconds, a last time of 10000 and now at 13000, the gap of 3000 is below 5000 and
            // the message is cancelled.
            long last = GCConfig.lastChat.getOrDefault(id, 0L);
            if (now - last < GCConfig.slowmodeSeconds * 1000L) {
                event.setCanceled(true);
                event.getPlayer().m_213846_(Component.m_237113_("GuardianControl | Slowmode: wait " + GCConfig.slowmodeSeconds + "s."));
                return;
            }
        }

        if (GCConfig.antiSpam) {
            String msg = event.getRawText();
            String last = GCConfig.lastMessage.get(id);
            // When nothing is stored yet, String.valueOf turns null into text, so the comparison
            // needs no null check.
            if (msg.equalsIgnoreCase(String.valueOf(last))) {
                // Sending the same text three times in a row gives scores 1 and then 2. The second
                // message passes and the third is blocked; any different message resets the score
                // to 0.
                int score = GCConfig.spamScore.merge(id, 1, Integer::sum);
                if (score >= 2) {
                    event.setCanceled(true);
                    event.getPlayer().m_213846_(Component.m_237113_("GuardianControl | Anti-spam blocked repeated message."));
                    return;
                }
            } else {
                GCConfig.spamScore.put(id, 0);
            }
            GCConfig.lastMessage.put(id, msg);
        }

        GCConfig.lastChat.put(id, now);
    }

    @SubscribeEvent
    public void playerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer joiner) {
            // Only the newcomer is told; players already online are not sent anything here. Each
            // vanished player other than the joiner gets two packets: one removes the player's
            // info and one removes the entity.
            for (ServerPlayer hidden : joiner.m_20194_().m_6846_().m_11314_()) {
                if (hidden != joiner && GCConfig.vanished.contains(hidden.m_20148_())) {
                    joiner.f_8906_.m_9829_(new ClientboundPlayerInfoRemovePacket(List.of(hidden.m_20148_())));
                    joiner.f_8906_.m_9829_(new ClientboundRemoveEntitiesPacket(hidden.m_19879_()));
                }
            }
        }
    }

    @SubscribeEvent
    public void tick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick at the END phase and only for server-side players.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        // A jailed player is also added to frozen and is never removed from it here, so taking
        // someone out of jailed alone leaves them frozen.
        if (GCConfig.jailed.contains(player.m_20148_())) GCConfig.frozen.add(player.m_20148_());
        if (GCConfig.frozen.contains(player.m_20148_())) {
            // Zeroes motion and then calls m_6021_ with the current coordinates, every tick.
            player.m_20334_(0, 0, 0);
            player.m_6021_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        }
        // Only when the f_82480_ component exceeds 0.1 is it set to 0; the f_82479_ and f_82481_
        // components are kept.
        if (GCConfig.noJump && player.m_20184_().f_82480_ > 0.1) {
            player.m_20334_(player.m_20184_().f_82479_, 0, player.m_20184_().f_82481_);
        }
    }

    @SubscribeEvent
    public void entityJoin(EntityJoinLevelEvent event) {
        // Matches by substring on the lowercased type text, so any entity type whose text contains
        // "tnt" is blocked.
        if (!GCConfig.tnt && event.getEntity().m_6095_().toString().toLowerCase().contains("tnt")) event.setCanceled(true);
        // Counts every Mob in the ServerLevel's m_8583_() each time a mob joins, and rejects it
        // once the count reaches the limit; for example, with a limit of 50 and 50 present, the
        // next mob is cancelled. Levels that are not a ServerLevel are never limited.
        if (GCConfig.mobLimit > 0 && event.getEntity() instanceof Mob) {
            int mobs = 0;
            if (event.getLevel() instanceof ServerLevel serverLevel) {
                for (var e : serverLevel.m_8583_()) if (e instanceof Mob) mobs++;
                if (mobs >= GCConfig.mobLimit) event.setCanceled(true);
            }
        }
    }
}
