/*
 * Drives the /gc commands as the operator Admin through TestConsole.run. Each test checks the
 * reply text and the effect on GCConfig, the saved properties file, players and the level. Every
 * test starts from TestConsole.reset, which reloads the default config and clears the shared sets,
 * block logs and non-player entities left by earlier tests.
 */
package com.zalvitec.guardiancontrol;

import static com.zalvitec.guardiancontrol.TestConsole.console;
import static com.zalvitec.guardiancontrol.TestConsole.player;
import static com.zalvitec.guardiancontrol.TestConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandsTest {
    @BeforeEach
    void reset() throws Exception { TestConsole.reset(); }

    /**
     * Runs one line and fails the test unless exactly one output line came back, printing them all
     * as the message. It then strips the prefix of a GuardianControl reply to Admin. Error lines
     * carry no such prefix and come back whole, so tests that expect an error compare
     * run(...).get(0) instead.
     */
    static String reply(String line) {
        List<String> out = run(line);
        assertEquals(1, out.size(), out.toString());
        return out.get(0).replace("[Admin] GuardianControl | ", "");
    }

    @Test
    void informationCommandsAnswerAndTpsComesFromTickTimes() {
        // Each command here only has to answer Admin with a GuardianControl line, and only the
        // first output line is checked. The command text is the assertion message, so a failure
        // names it.
        for (String c : List.of("status", "debug", "dashboard", "benchmark", "serverinfo", "logs", "backup", "permissions", "fps", "combatlog 5", "duel", "nick Big Boss", "skin", "back", "invsee Admin", "endersee Admin", "kit", "enchant", "difficulty hard", "disablemob zombie", "spawnmob"))
            assertTrue(run("Admin /gc " + c).get(0).startsWith("[Admin] GuardianControl | "), c);
        // menu is the one command here expected to answer with two lines.
        assertEquals(2, run("Admin /gc menu").size());
        assertEquals("TPS: 20.0", reply("Admin /gc tps"));
        // Clearing the recorded tick times and adding one tick of 100,000,000 ns (0.1 s) should
        // give 1 / 0.1 = 10.0. That shows TPS is worked out from these times and is not a fixed
        // value.
        console.server.tickTimes.clear();
        console.server.recordTick(100_000_000L);
        assertEquals("TPS: 10.0", reply("Admin /gc tps"));
    }

    @Test
    void flagsPrintUsageSetAndSave() throws Exception {
        // With no value, protect prints its usage rather than toggling. The same command accepts
        // on/off as well as true/false.
        assertEquals("Usage: /gc protect true/false or on/off", reply("Admin /gc protect"));
        assertEquals("protect = true", reply("Admin /gc protect on"));
        // The new value must reach both GCConfig and the properties file, so a command that only
        // changed memory would fail here.
        assertTrue(GCConfig.protect && Files.readString(TestConsole.FILE).contains("protect=true"));
        // A duration after the value is echoed in the reply; only the flag is checked here, not
        // any later change.
        assertEquals("protect = false for 10m", reply("Admin /gc protect false 10m"));
        assertFalse(GCConfig.protect);
        // A word that is neither true/false nor on/off reaches the bool argument's parser. It
        // comes back as an error line for Admin without the GuardianControl prefix.
        assertEquals("[Admin] error: Invalid bool, expected true or false but found maybe", run("Admin /gc protect maybe").get(0));
        // noblocks sets both block flags and noitems sets both the pickup and drop bans. Unlike
        // protect, netherportal with no value acts, turning portals off.
        run("Admin /gc noblocks true", "Admin /gc netherportal", "Admin /gc noitems on");
        assertTrue(!GCConfig.blockPlace && !GCConfig.blockBreak && !GCConfig.portals && GCConfig.noPickup && GCConfig.noDrop);
        // The file stores the field name blockPlace, not the command name noblocks.
        assertTrue(Files.readString(TestConsole.FILE).contains("blockPlace=false"));
    }

    @Test
    void numbersAreStoredSavedAndBounded() throws Exception {
        run("Admin /gc radius 5", "Admin /gc moblimit 3", "Admin /gc slowmode 300", "Admin /gc antispam false", "Admin /gc autosave 60");
        // The four numbers are compared as one list, so a mismatch shows all of them at once.
        assertEquals(List.of(5, 3, 300, 60), List.of(GCConfig.radius, GCConfig.mobLimit, GCConfig.slowmodeSeconds, GCConfig.autoBackupMinutes));
        assertFalse(GCConfig.antiSpam);
        assertTrue(Files.readString(TestConsole.FILE).contains("slowmodeSeconds=300"));
        // slowmode is bounded to at most 300 and radius to at least 0, so 301 and -1 are the first
        // values outside each range.
        assertEquals("[Admin] error: Value must not be more than 300, found 301", run("Admin /gc slowmode 301").get(0));
        assertEquals("[Admin] error: Value must not be less than 0, found -1", run("Admin /gc radius -1").get(0));
        // A rejected value leaves the stored one in place: the 300 and 5 from the first run
        // survive.
        assertEquals(300, GCConfig.slowmodeSeconds);
        assertEquals(5, GCConfig.radius);
    }

    @Test
    void profilesSetTheirFlagsAndAnUnknownOneTurnsProtectOff() {
        assertEquals("Profile applied: lobby", reply("Admin /gc profile lobby"));
        // lobby turns off breaking, placing, pvp and explosions together.
        assertTrue(!GCConfig.blockBreak && !GCConfig.blockPlace && !GCConfig.pvp && !GCConfig.explosions);
        run("Admin /gc profile event");
        assertTrue(GCConfig.protect);
        // Survival is not among the known profile names, so it switches protect off. It is still
        // stored as typed, capital S included.
        run("Admin /gc profile Survival");
        assertFalse(GCConfig.protect);
        assertEquals("Survival", GCConfig.profile);
        // safezone acts as a shortcut whose effect is protect on with pvp off.
        run("Admin /gc safezone");
        assertTrue(GCConfig.protect && !GCConfig.pvp);
    }

    @Test
    void lockdownSetsFlagsAndTellsEveryone() {
        assertEquals("Usage: /gc lockdown on/off", reply("Admin /gc lockdown"));
        // With a value, the lockdown reply goes to every player ([all]) and not only to Admin, as
        // the single-line list shows.
        assertEquals(List.of("[all] GuardianControl | Server lockdown enabled"), run("Admin /gc lockdown on"));
        assertTrue(GCConfig.lockdown && GCConfig.protect && !GCConfig.pvp && GCConfig.noChat);
        assertEquals(List.of("[all] GuardianControl | Server lockdown disabled"), run("Admin /gc lockdown off"));
        // Turning lockdown off lifts the chat lock but leaves protect on, so it does not bring
        // back the state from before the lockdown.
        assertTrue(!GCConfig.lockdown && !GCConfig.noChat && GCConfig.protect);
    }

    @Test
    void playerCareCommandsChangeThePlayer() {
        ServerPlayer s = player("Steve");
        s.m_21153_(3);
        // All eight commands run in one batch; the assertions below check the combined result on
        // Steve.
        run("Admin /gc god Steve", "Admin /gc heal Steve", "Admin /gc glow Steve", "Admin /gc fly Steve", "Admin /gc speed Steve 1.5",
                "Admin /gc gamemode Steve Creative", "Admin /gc xp Steve 30", "Admin /gc level Steve 2");
        assertTrue(s.m_20147_() && s.m_142038_() && s.m_150110_().f_35936_);
        assertEquals(20, s.health);
        // speed 1.5 is expected to show as walkingSpeed 0.15, a tenth of the argument, within 1e-6
        // for float rounding.
        assertEquals(0.15f, s.m_150110_().walkingSpeed, 1e-6);
        assertEquals(GameType.CREATIVE, s.gameMode);
        // xp and level set different fields: xp 30 goes to experience and level 2 to
        // experienceLevel.
        assertEquals(List.of(30, 2), List.of(s.experience, s.experienceLevel));
        s.m_36324_().m_38705_(2);
        s.m_36356_(new ItemStack(Items.f_42415_, 1));
        // The second fly toggles flight back off. The misspelt mode crative still ends in
        // SURVIVAL, so an unknown mode name falls back to survival rather than failing.
        run("Admin /gc feed Steve", "Admin /gc clear Steve", "Admin /gc fly Steve", "Admin /gc gamemode Steve crative");
        assertEquals(20, s.m_36324_().foodLevel);
        assertTrue(s.m_21205_().m_41619_() && !s.m_150110_().f_35936_);
        assertEquals(GameType.SURVIVAL, s.gameMode);
        assertEquals("Killed Steve", reply("Admin /gc kill Steve"));
        assertEquals(0, s.health);
        // kill drops health to 0 and takes Steve out of the level's entity list. He is added back
        // by hand so later tests find him in the level again.
        assertFalse(console.server.level.entities.contains(s));
        console.server.level.entities.add(s);
    }

    @Test
    void aTargetWhoIsNotOnlineFailsWithZero() {
        // console.command returns the command's int result, and a target who is not online yields
        // 0 instead of an exception reaching the test.
        assertEquals(0, console.command("Admin", "gc heal Nobody"));
        // The same missing player surfaces in two ways. freeze reports it as a GuardianControl
        // reply, while xp with a number fails as a plain error line.
        assertEquals("Command failed: No player was found", reply("Admin /gc freeze Nobody"));
        assertEquals("[Admin] error: No player was found", run("Admin /gc xp Nobody 5").get(0));
    }

    @Test
    void itemCommandsGiveEquipAndTrash() {
        ServerPlayer a = player("Admin");
        // Admin's inventory is cleared and one item is put in slot 3 of f_35975_, so the hat and
        // repair commands start from a known state.
        a.m_150109_().m_6211_();
        a.m_150109_().f_35975_.set(3, new ItemStack(Items.f_42447_, 1));
        run("Admin /gc give Admin", "Admin /gc giveall", "Admin /gc hat", "Admin /gc repair", "Admin /gc repairall");
        // hat swaps: the held diamond goes on the head, and the helmet it had comes to the hand.
        assertTrue(a.m_21205_().m_150930_(Items.f_42447_) && a.m_150109_().f_35974_.get(1).m_150930_(Items.f_42415_));
        assertTrue(a.m_150109_().f_35975_.get(3).m_150930_(Items.f_42415_));
        // trash leaves an empty stack, a count of 0, in Admin's hand.
        assertEquals("Held item trashed.", reply("Admin /gc trash"));
        assertEquals(0, a.m_21205_().m_41613_());
        // The inventory is cleared again because reset does not touch player inventories.
        a.m_150109_().m_6211_();
    }

    @Test
    void teleportsMovePlayers() {
        ServerPlayer a = player("Admin"), s = player("Steve"), alex = player("Alex");
        // Admin moves to 10 70 10, so tphere brings Steve there, and tp Alex Steve then puts Alex
        // on Steve's spot. The assertion mixes Alex's x and y with Steve's z.
        run("Admin move 10 70 10", "Admin /gc tphere Steve", "Admin /gc tp Alex Steve");
        assertEquals(List.of(10.0, 70.0, 10.0), List.of(alex.m_20185_(), alex.m_20186_(), s.m_20189_()));
        // A second level, beside the one the server holds and looks dimensions up in.
        ServerLevel nether = new ServerLevel(console.server);
        s.m_8999_(nether, 1, 2, 3, 0, 0);
        // With Steve now in the second level, tp must move Alex across levels: Alex's level
        // becomes that level and its entity list holds him.
        run("Admin /gc tp Alex Steve");
        assertTrue(alex.m_9236_() == nether && nether.entities.contains(alex));
        // Spawn, home and warp hub are all saved at Admin's 10 70 10. Admin then moves to 0 64 0,
        // so tphereall brings Steve, who moved to 1 2 3, back to x 0.
        run("Admin /gc setspawn", "Admin /gc sethome", "Admin /gc setwarp hub", "Admin move 0 64 0", "Steve move 1 2 3", "Admin /gc tphereall");
        assertEquals(0, s.m_20185_());
        // Home is taken from the other level, so it must restore both the coordinates and the main
        // level.
        a.m_8999_(nether, 0, 64, 0, 0, 0);
        run("Admin /gc home");
        assertTrue(a.m_20185_() == 10 && a.m_9236_() == console.server.level);
        // Warp and spawn are each taken from 0 64 0, so the 70 and the 10 can only come from the
        // saved points.
        run("Admin move 0 64 0", "Admin /gc warp hub");
        assertEquals(70, a.m_20186_());
        run("Admin move 0 64 0", "Admin /gc spawn");
        assertEquals(10, a.m_20189_());
        // After delhome and delwarp, home and warp hub leave Admin at x 0, and the hub entry is
        // gone from GCConfig.warps.
        run("Admin /gc delhome", "Admin /gc delwarp hub", "Admin move 0 64 0", "Admin /gc home", "Admin /gc warp hub");
        assertEquals(0, a.m_20185_());
        assertNull(GCConfig.warps.get("hub"));
        run("Admin /gc randomtp");
        // randomtp must land within 1000 blocks of 0 on both x and z.
        assertTrue(Math.abs(a.m_20185_()) <= 1000 && Math.abs(a.m_20189_()) <= 1000);
        assertEquals(-63, a.m_20186_());
    }

    @Test
    void worldCommandsSetTimeWeatherRulesAndBorder() {
        ServerLevel level = console.server.level;
        run("Admin /gc night");
        assertEquals(13000, level.dayTime);
        run("Admin /gc midnight", "Admin /gc weather thunder", "Admin /gc time freeze", "Admin /gc keepinventory on", "Admin /gc worldborder 500");
        assertEquals(18000, level.dayTime);
        assertTrue(level.raining && level.thundering);
        // time freeze turns game rule f_46140_ off, and keepinventory on turns f_46133_ on.
        assertFalse(level.m_46469_().m_46170_(GameRules.f_46140_).value);
        assertTrue(level.m_46469_().m_46170_(GameRules.f_46133_).value);
        assertEquals(500, level.border.size);
        // Each of these reverses the batch above except worldborder 0: the size stays at 500, so a
        // zero border is not applied.
        run("Admin /gc day", "Admin /gc weather clear", "Admin /gc time resume", "Admin /gc keepinventory false", "Admin /gc worldborder 0");
        assertEquals(1000, level.dayTime);
        assertFalse(level.raining || level.m_46469_().m_46170_(GameRules.f_46133_).value);
        assertTrue(level.m_46469_().m_46170_(GameRules.f_46140_).value);
        assertEquals(500, level.border.size);
    }

    @Test
    void whereAmIReportsPositionChunkBiomeLightEntitiesAndPing() {
        run("Admin move 17.5 70 -3");
        // Coordinates print with one decimal each, so 70 shows as 70.0.
        assertEquals("XYZ: 17.5 70.0 -3.0", reply("Admin /gc coords"));
        // Chunks are block coordinates divided by 16 and floored. x 17.5 gives block 17 and chunk
        // 1; z -3 gives floor(-3 / 16) = -1, not 0.
        assertEquals("Chunk: 1, -1", reply("Admin /gc chunk"));
        assertEquals("Biome: minecraft:plains", reply("Admin /gc biome"));
        assertEquals("Light: 15", reply("Admin /gc light"));
        // The expected count is read from the level itself, so it holds however many players
        // earlier tests created.
        assertEquals("Entities: " + console.server.level.entities.size(), reply("Admin /gc entitycount"));
        assertEquals("Ping: 0 ms", reply("Admin /gc ping"));
    }

    @Test
    void mobCleanupCountsAndRemoves() {
        // Two mobs and two dropped items are spawned. killmobs counts only the mobs (2) and leaves
        // the items for clearlag below.
        run("Admin spawn zombie", "Admin spawn creeper", "Admin spawn item", "Admin spawn item");
        assertEquals("Killed mobs: 2", reply("Admin /gc killmobs"));
        run("Admin spawn zombie");
        // removemobs takes only the one fresh zombie, and clearlag then takes both items.
        assertEquals("Removed mobs: 1", reply("Admin /gc removemobs"));
        assertEquals("Removed dropped items: 2", reply("Admin /gc clearlag"));
        // After the three commands only players remain in the level.
        assertTrue(console.server.level.entities.stream().allMatch(e -> e instanceof ServerPlayer));
    }

    @Test
    void moderationReachesStaffCountsWarningsAndKicks() {
        player("Steve");
        player("Alex");
        // staffchat output reaches Admin as a [Staff] line without the GuardianControl prefix.
        assertEquals(List.of("[Admin] [Staff] Admin: raid at spawn"), run("Admin /gc staffchat raid at spawn"));
        assertEquals("Report saved for Steve", reply("Admin /gc report Steve x-ray use"));
        assertTrue(GCConfig.reports.contains("Admin reported Steve: x-ray use"));
        // The first warn runs unchecked. The second reports (2), so warnings count up per player,
        // and the warning text itself goes to Steve.
        run("Admin /gc warn Steve spam");
        assertEquals(List.of("[Steve] GuardianControl | Warning: spam", "[Admin] GuardianControl | Warned Steve (2)"), run("Admin /gc warn Steve spam"));
        // tempban kicks Alex with the duration and reason in the kick message, after which the
        // player list no longer finds him by name.
        assertEquals(List.of("[Alex] kicked: GuardianControl | Temporary ban: 1d | grief", "[Admin] GuardianControl | Tempban applied to Alex"), run("Admin /gc tempban Alex 1d grief"));
        assertNull(console.server.playerList.m_11255_("Alex"));
    }
}
