// Stand-in for Minecraft's PlayerList, written for this project.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    public final List<ServerPlayer> players = new ArrayList<>();
    public final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> m_11314_() { return players; }
    public boolean m_11303_(GameProfile profile) { return ops.contains(profile.getId()); }
    /**
     * Prints one line instead of messaging each player.
     */
    public void m_240416_(Component message, boolean overlay) { server.out.accept("[all] " + message.getString()); }

    public ServerPlayer m_11255_(String name) {
        // Case-sensitive, unlike Minecraft, which ignores case here.
        for (ServerPlayer p : players) if (p.m_36316_().getName().equals(name)) return p;
        return null;
    }
}
