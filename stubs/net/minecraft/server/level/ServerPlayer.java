// Stand-in for Minecraft's ServerPlayer, written for this project: its connection prints what it is sent.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final Connection f_8906_ = new Connection();
    public int f_8943_;
    public GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(ServerLevel level, GameProfile profile) { super(level, profile); }

    // Leaves its level for the given one, at that position and facing.
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        m_146870_();
        this.level = level;
        level.entities.add(this);
        m_6021_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public boolean m_143403_(GameType mode) {
        boolean changed = gameMode != mode;
        gameMode = mode;
        return changed;
    }

    public class Connection {
        public void m_9829_(Object packet) { m_20194_().out.accept("[" + m_36316_().getName() + "] packet: " + packet); }

        public void m_9942_(Component reason) {
            m_20194_().out.accept("[" + m_36316_().getName() + "] kicked: " + reason.getString());
            m_20194_().m_6846_().m_11314_().remove(ServerPlayer.this);
            m_146870_();
        }
    }
}
