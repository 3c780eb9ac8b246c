// Stand-in for Minecraft's GameRules, written for this project: the two boolean rules the mod sets.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key f_46133_ = new Key("keepInventory", false);
    public static final Key f_46140_ = new Key("doDaylightCycle", true);
    private final Map<Key, BooleanValue> rules = new HashMap<>();

    public BooleanValue m_46170_(Key key) { return rules.computeIfAbsent(key, k -> new BooleanValue(k.byDefault())); }

    public record Key(String id, boolean byDefault) {}

    public static class BooleanValue {
        public boolean value;

        BooleanValue(boolean value) { this.value = value; }

        /**
         * Ignores the server; Minecraft also runs the rule's change callback.
         */
        public void m_46246_(boolean value, MinecraftServer server) { this.value = value; }
    }
}
