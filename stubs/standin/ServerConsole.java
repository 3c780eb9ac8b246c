// Stand-in for the Forge dedicated server's start, written for this project: loads the mod and plays console lines into it.
package standin;

import com.mojang.authlib.GameProfile;
import com.zalvitec.guardiancontrol.GuardianControl;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.RegisterCommandsEvent;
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

public class ServerConsole {
    public final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = server.level;

    public ServerConsole(Consumer<String> out) {
        server.out = out;
        new GuardianControl();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
    }

    public static void main(String[] args) throws Exception {
        ServerConsole console = new ServerConsole(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) console.line(line);
    }

    // A name seen for the first time logs in at 0 64 0; the first player to log in is an operator.
    public ServerPlayer player(String name) {
        ServerPlayer p = server.playerList.m_11255_(name);
        if (p != null) return p;
        p = new ServerPlayer(level, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        p.m_6021_(0, 64, 0);
        if (server.playerList.ops.isEmpty()) server.playerList.ops.add(p.m_20148_());
        server.playerList.players.add(p);
        level.entities.add(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    // Runs the command as NAME; the command's result, or 0 where it did not parse.
    public int command(String name, String command) {
        try {
            return server.dispatcher.execute(command, new CommandSourceStack(player(name)));
        } catch (Exception e) {
            server.out.accept("[" + name + "] error: " + e.getMessage());
            return 0;
        }
    }

    public void line(String line) {
        line = line.trim();
        String[] w = line.split("\\s+");
        if (w[0].isEmpty()) return;
        if (w[0].endsWith(":")) chat(player(w[0].substring(0, w[0].length() - 1)), line.substring(w[0].length()).trim());
        else if (w.length > 1 && w[1].startsWith("/")) command(w[0], line.substring(line.indexOf('/') + 1));
        else if (w.length > 1) {
            try {
                action(player(w[0]), w);
            } catch (RuntimeException e) {
                server.out.accept("[" + w[0] + "] error: " + e);
            }
        }
        // Unlike a real server, which ticks on its own about twenty times a second, a tick here
        // runs once after each non-blank input line, whether or not the line did anything.
        tick();
    }

    private void chat(ServerPlayer p, String text) {
        if (!MinecraftForge.EVENT_BUS.post(new ServerChatEvent(p, text)))
            server.playerList.m_240416_(Component.m_237113_("<" + p.m_36316_().getName() + "> " + text), false);
    }

    private void action(ServerPlayer p, String[] w) {
        if (w[1].equals("move")) {
            p.m_6021_(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            return;
        }
        BlockPos pos = w.length > 4 ? new BlockPos(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])) : p.m_20183_();
        ItemEntity diamond = new ItemEntity(level, new ItemStack(Items.f_42415_, 1));
        boolean cancelled;
        switch (w[1]) {
            case "place" -> {
                // As in Forge: the block is set first, and the replaced state comes back if the event is cancelled.
                BlockState state = new BlockState(w[5]), replaced = level.m_8055_(pos);
                level.m_7731_(pos, state, 3);
                cancelled = MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(p, level, pos, state, new BlockSnapshot(replaced)));
                if (cancelled) level.m_7731_(pos, replaced, 3);
            }
            case "break" -> {
                cancelled = MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), p));
                // Only the block becomes air; unlike the game, no items drop.
                if (!cancelled) level.m_7731_(pos, Level.AIR, 3);
            }
            case "use" -> {
                if (w.length > 5) p.m_150109_().f_35974_.set(0, new ItemStack(switch (w[5]) {
                    case "water_bucket" -> Items.f_42447_;
                    case "lava_bucket" -> Items.f_42448_;
                    default -> Items.f_42415_;
                }, 1));
                // The result is only printed: unlike the game, an allowed use changes nothing, so
                // a bucket places no water or lava.
                cancelled = MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, pos, p.m_21205_()));
            }
            // Unlike the game, an allowed attack does no damage; only the result is printed.
            case "attack" -> cancelled = MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(player(w[2]), new LivingAttackEvent.DamageSource(p)));
            // The diamond is a fresh item that was never added to the level, and neither pickup
            // nor drop changes an inventory.
            case "pickup" -> cancelled = MinecraftForge.EVENT_BUS.post(new EntityItemPickupEvent(p, diamond));
            case "drop" -> cancelled = MinecraftForge.EVENT_BUS.post(new ItemTossEvent(diamond, p));
            case "spawn" -> {
                Entity e = switch (w[2]) {
                    case "zombie" -> new Mob("zombie", level);
                    case "creeper" -> new Creeper(level);
                    case "item" -> diamond;
                    default -> new Entity(w[2], level);
                };
                e.m_6021_(p.m_20185_(), p.m_20186_(), p.m_20189_());
                cancelled = MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, level));
                if (!cancelled) level.entities.add(e);
            }
            case "explode" -> cancelled = explode(p, w.length > 2 && w[2].equals("creeper"));
            default -> { server.out.accept("[" + p.m_36316_().getName() + "] error: unknown action " + w[1]); return; }
        }
        server.out.accept(cancelled ? "cancelled" : "allowed");
    }

    // At the player's position: the non-air blocks within 2 and the entities within 4; the blocks become air.
    private boolean explode(ServerPlayer p, boolean creeper) {
        BlockPos center = p.m_20183_();
        ExplosionEvent.Explosion explosion = new ExplosionEvent.Explosion(creeper ? new Creeper(level) : null);
        if (MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Start(explosion))) return true;
        List<BlockPos> blocks = new ArrayList<>(level.blocks.keySet().stream().filter(b -> b.m_123331_(center) <= 4).toList());
        List<Entity> entities = new ArrayList<>(level.entities.stream().filter(e -> e.m_20183_().m_123331_(center) <= 16).toList());
        // Unlike Forge, where Detonate cannot be cancelled, its result is returned here, yet the
        // listed blocks become air either way and no entity is hurt.
        boolean cancelled = MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(explosion, blocks, entities));
        for (BlockPos b : blocks) level.m_7731_(b, Level.AIR, 3);
        return cancelled;
    }

    // One server tick: PlayerTickEvent START, then END, for each player online; its length is kept.
    private void tick() {
        long start = System.nanoTime();
        for (ServerPlayer p : List.copyOf(server.playerList.players)) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        server.recordTick(System.nanoTime() - start);
    }
}
