/*
 * Holds the mod's settings and runtime state as public static fields that other classes read and
 * change directly. It also saves the scalar settings to a properties file and loads them back. On
 * load, each boolean key falls back to the field's current value and each integer key falls back
 * to "0". If the file does not exist yet, load writes the current defaults with save and returns.
 * The player sets, the home and warp maps, the chat-tracking maps and the reports list are never
 * written by save, so they start empty on every run.
 */
package com.zalvitec.guardiancontrol;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class GCConfig {

    /**
     * Relative path, so it resolves against the server process's working directory.
     */
    private static final Path FILE = Paths.get("config", "guardiancontrol.properties");

    /**
     * When true, GCEvents cancels block placing and breaking even if blockPlace and blockBreak are
     * true.
     */
    public static boolean protect = false;
    /**
     * In this group, true means the action is allowed; wherever GCEvents checks one of these
     * flags, it cancels the action when the flag is false.
     */
    public static boolean blockPlace = true;
    public static boolean blockBreak = true;
    public static boolean bucket = true;
    public static boolean water = true;
    public static boolean lava = true;
    public static boolean fire = true;
    public static boolean tnt = true;
    public static boolean creeper = true;
    public static boolean explosions = true;
    public static boolean pvp = true;
    public static boolean pistons = true;
    public static boolean redstone = true;
    public static boolean portals = true;

    /**
     * In this group, true means the action is blocked; all of them default to allowed.
     */
    public static boolean noPickup = false;
    public static boolean noDrop = false;
    public static boolean noInteract = false;
    public static boolean noCraft = false;
    public static boolean noSleep = false;
    public static boolean noPortal = false;
    public static boolean noJump = false;
    public static boolean noCrouch = false;
    public static boolean noAttack = false;
    public static boolean noChat = false;
    public static boolean noCommands = false;

    public static int radius = 0;
    /**
     * A value of 0 turns off the mob cap, because GCEvents only counts mobs when this is positive.
     */
    public static int mobLimit = 0;
    /**
     * A value of 0 turns slowmode off; GCEvents multiplies it by 1000 to compare against
     * millisecond timestamps.
     */
    public static int slowmodeSeconds = 0;
    public static int autoBackupMinutes = 0;
    public static String profile = "SMP";
    /**
     * When true, GCEvents blocks placing, breaking, block interaction, chat, attacks by players
     * and the start of explosions, whatever the individual flags say.
     */
    public static boolean lockdown = false;
    public static boolean antiSpam = true;

    /**
     * UUID sets that only live in memory; GCEvents reads them on ticks and joins.
     */
    public static final Set<UUID> vanished = new HashSet<>();
    public static final Set<UUID> frozen = new HashSet<>();
    public static final Set<UUID> jailed = new HashSet<>();
    public static final Set<UUID> inspectors = new HashSet<>();
    public static final Map<String, double[]> homes = new HashMap<>();
    public static final Map<String, double[]> warps = new HashMap<>();
    /**
     * Stays null until something assigns it; it is not loaded from or saved to the file.
     */
    public static double[] spawn = null;
    // The dimension that each home, warp and the spawn was set in, under the same keys.
    public static final Map<String, ResourceKey<Level>> homeLevels = new HashMap<>();
    public static final Map<String, ResourceKey<Level>> warpLevels = new HashMap<>();
    public static ResourceKey<Level> spawnLevel = null;
    /**
     * Per-player chat state used by GCEvents.chat: lastChat holds the millisecond time of the last
     * accepted message, lastMessage its raw text and spamScore the count of consecutive repeats.
     */
    public static final Map<UUID, Integer> warns = new HashMap<>();
    public static final Map<UUID, Long> lastChat = new HashMap<>();
    public static final Map<UUID, String> lastMessage = new HashMap<>();
    public static final Map<UUID, Integer> spamScore = new HashMap<>();
    public static final List<String> reports = new ArrayList<>();

    public static void load() {
        try {
            Files.createDirectories(FILE.getParent());
            // On first run nothing is read, so the in-memory defaults become the file's contents.
            if (!Files.exists(FILE)) {
                save();
                return;
            }
            Properties p = new Properties();
            try (InputStream in = Files.newInputStream(FILE)) {
                p.load(in);
            }
            // readBoolean uses the current field value as the default, so a missing key leaves the
            // field unchanged. Any text other than "true" (ignoring case) reads as false; for
            // example, "yes" gives false.
            protect = readBoolean(p, "protect", protect);
            blockPlace = readBoolean(p, "blockPlace", blockPlace);
            blockBreak = readBoolean(p, "blockBreak", blockBreak);
            bucket = readBoolean(p, "bucket", bucket);
            water = readBoolean(p, "water", water);
            lava = readBoolean(p, "lava", lava);
            fire = readBoolean(p, "fire", fire);
            tnt = readBoolean(p, "tnt", tnt);
            creeper = readBoolean(p, "creeper", creeper);
            explosions = readBoolean(p, "explosions", explosions);
            pvp = readBoolean(p, "pvp", pvp);
            pistons = readBoolean(p, "pistons", pistons);
            redstone = readBoolean(p, "redstone", redstone);
            portals = readBoolean(p, "portals", portals);

            noPickup = readBoolean(p, "noPickup", noPickup);
            noDrop = readBoolean(p, "noDrop", noDrop);
            noInteract = readBoolean(p, "noInteract", noInteract);
            noCraft = readBoolean(p, "noCraft", noCraft);
            noSleep = readBoolean(p, "noSleep", noSleep);
            noPortal = readBoolean(p, "noPortal", noPortal);
            noJump = readBoolean(p, "noJump", noJump);
            noCrouch = readBoolean(p, "noCrouch", noCrouch);
            noAttack = readBoolean(p, "noAttack", noAttack);
            noChat = readBoolean(p, "noChat", noChat);
            noCommands = readBoolean(p, "noCommands", noCommands);

            // A non-numeric value throws NumberFormatException, which is caught below. The keys
            // after that point then keep their previous values; for example, radius=abc leaves
            // mobLimit through antiSpam untouched. A missing integer key resets its field to 0
            // rather than keeping the current value.
            radius = Integer.parseInt(p.getProperty("radius", "0"));
            mobLimit = Integer.parseInt(p.getProperty("mobLimit", "0"));
            slowmodeSeconds = Integer.parseInt(p.getProperty("slowmodeSeconds", "0"));
            autoBackupMinutes = Integer.parseInt(p.getProperty("autoBackupMinutes", "0"));
            profile = p.getProperty("profile", profile);
            lockdown = readBoolean(p, "lockdown", lockdown);
            antiSpam = readBoolean(p, "antiSpam", antiSpam);
        } catch (Exception e) {
            GuardianControl.LOGGER.error("Failed to load config", e);
        }
    }

    /**
     * Converts the default to text so it can be passed to getProperty, then parses whichever
     * string comes back.
     */
    private static boolean readBoolean(Properties p, String key, boolean def) {
        return Boolean.parseBoolean(p.getProperty(key, Boolean.toString(def)));
    }

    /**
     * Writes every scalar setting and replaces the whole file; runtime collections and the spawn
     * are not included.
     */
    public static void save() {
        try {
            Files.createDirectories(FILE.getParent());
            Properties p = new Properties();
            p.setProperty("protect", String.valueOf(protect));
            p.setProperty("blockPlace", String.valueOf(blockPlace));
            p.setProperty("blockBreak", String.valueOf(blockBreak));
            p.setProperty("bucket", String.valueOf(bucket));
            p.setProperty("water", String.valueOf(water));
            p.setProperty("lava", String.valueOf(lava));
            p.setProperty("fire", String.valueOf(fire));
            p.setProperty("tnt", String.valueOf(tnt));
            p.setProperty("creeper", String.valueOf(creeper));
            p.setProperty("explosions", String.valueOf(explosions));
            p.setProperty("pvp", String.valueOf(pvp));
            p.setProperty("pistons", String.valueOf(pistons));
            p.setProperty("redstone", String.valueOf(redstone));
            p.setProperty("portals", String.valueOf(portals));

            p.setProperty("noPickup", String.valueOf(noPickup));
            p.setProperty("noDrop", String.valueOf(noDrop));
            p.setProperty("noInteract", String.valueOf(noInteract));
            p.setProperty("noCraft", String.valueOf(noCraft));
            p.setProperty("noSleep", String.valueOf(noSleep));
            p.setProperty("noPortal", String.valueOf(noPortal));
            p.setProperty("noJump", String.valueOf(noJump));
            p.setProperty("noCrouch", String.valueOf(noCrouch));
            p.setProperty("noAttack", String.valueOf(noAttack));
            p.setProperty("noChat", String.valueOf(noChat));
            p.setProperty("noCommands", String.valueOf(noCommands));

            p.setProperty("radius", String.valueOf(radius));
            p.setProperty("mobLimit", String.valueOf(mobLimit));
            p.setProperty("slowmodeSeconds", String.valueOf(slowmodeSeconds));
            p.setProperty("autoBackupMinutes", String.valueOf(autoBackupMinutes));
            p.setProperty("profile", profile);
            p.setProperty("lockdown", String.valueOf(lockdown));
            p.setProperty("antiSpam", String.valueOf(antiSpam));

            // newOutputStream truncates an existing file. Properties.store also writes the comment
            // line and a timestamp line, and its key order is not the order of the setProperty
            // calls.
            try (OutputStream out = Files.newOutputStream(FILE)) {
                p.store(out, "GuardianControl config");
            }
        } catch (Exception e) {
            GuardianControl.LOGGER.error("Failed to save config", e);
        }
    }
}
