/*
 * Tests the mod's event rules by feeding TestConsole lines in which players place, break, use,
 * attack, chat, pick up, drop, spawn and explode. Each event prints "allowed" or "cancelled", and
 * the tests read those lines. /gc commands switch rules between events. The results are checked
 * against GCEvents.blockLogs, the level's blocks and entities, and player motion.
 * TestConsole.reset before each test clears the block logs, blocks and non-player entities left by
 * earlier tests.
 */
package com.zalvitec.guardiancontrol;

import static com.zalvitec.guardiancontrol.TestConsole.console;
import static com.zalvitec.guardiancontrol.TestConsole.player;
import static com.zalvitec.guardiancontrol.TestConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EventsTest {
    /**
     * The block that most tests place, break and check.
     */
    static final BlockPos POS = new BlockPos(1, 64, 1);

    @BeforeEach
    void reset() throws Exception { TestConsole.reset(); }

    /**
     * Reads straight from the level, so the assertions see the world the events left, not what the
     * replies claim.
     */
    static BlockState block(BlockPos pos) { return console.server.level.m_8055_(pos); }

    @Test
    void blockProtectionCancelsAndLogsEveryPlaceAndBreak() {
        assertEquals(List.of("allowed"), run("Steve place 1 64 1 stone"));
        assertEquals(new BlockState("stone"), block(POS));
        // With default flags Steve's place is allowed and stores stone. Then blockbreak off
        // cancels his break, and the stone stays.
        assertEquals(List.of("[Admin] GuardianControl | blockbreak = false", "cancelled"), run("Admin /gc blockbreak off", "Steve break 1 64 1"));
        assertEquals(new BlockState("stone"), block(POS));
        // Only the third output line, the place event, is kept. With protect on the place is
        // cancelled, even though blockbreak was just switched back on.
        assertEquals(List.of("cancelled"), run("Admin /gc protect on", "Admin /gc blockbreak on", "Steve place 2 64 2 dirt").subList(2, 3));
        // There are three entries, one each for the allowed place, the cancelled break and the
        // cancelled place, so cancelled changes are logged too.
        assertEquals(3, GCEvents.blockLogs.size());
        assertEquals("Steve", GCEvents.blockLogs.peekFirst().player);
        // Turning protect off lets the break through; subList keeps only the event's line.
        assertEquals(List.of("allowed"), run("Admin /gc protect off", "Steve break 1 64 1").subList(1, 2));
        assertEquals(new BlockState("air"), block(POS));
    }

    @Test
    void lockdownBlocksPlaceBreakChatExplosionsAndAttacks() {
        run("Steve place 1 64 1 stone", "Admin /gc lockdown on");
        // Under lockdown the chat line answers Steve with a locked notice instead of "cancelled".
        // Place, break, explode, attack and use all print cancelled.
        assertEquals(List.of("cancelled", "cancelled", "[Steve] GuardianControl | Chat is currently locked.", "cancelled", "cancelled", "cancelled"),
                run("Steve place 2 64 2 stone", "Steve break 1 64 1", "Steve: hello", "Admin explode", "Steve attack Alex", "Steve use 1 64 1"));
        assertEquals(new BlockState("stone"), block(POS));
    }

    @Test
    void inspectReportsTheNewestChangeInsteadOfInteracting() {
        run("Steve place 1 64 1 stone", "Alex break 1 64 1", "Admin /gc inspect");
        // After Steve places and Alex breaks at 1 64 1, inspect mode makes Admin's use report the
        // newest change, by Alex, and cancels the use itself.
        assertEquals(List.of("[Admin] GuardianControl | Last change: Alex at 1 64 1", "cancelled"), run("Admin use 1 64 1"));
        // A spot with no log still cancels the use.
        assertEquals(List.of("[Admin] GuardianControl | No recent log for this block.", "cancelled"), run("Admin use 5 64 5"));
        // A second inspect toggles the mode off, so the same use is allowed again.
        assertEquals(List.of("[Admin] GuardianControl | Inspect mode disabled.", "allowed"), run("Admin /gc inspect", "Admin use 1 64 1"));
    }

    @Test
    void rollbackRestoresTheOldestStateWithinTheRadius() {
        run("Steve place 1 64 1 stone", "Steve break 1 64 1", "Steve place 1 64 1 dirt", "Steve place 20 64 20 stone");
        // reset puts every player at 0 64 0. The three changes at 1 64 1 (distance about 1.4) lie
        // within radius 5, and the one at 20 64 20 (about 28) lies outside, so 3 are restored.
        assertEquals(List.of("[Admin] GuardianControl | Rollback restored 3 recent block changes."), run("Admin /gc rollback 5"));
        // The restored state is air, the block before the first of the three changes, not the
        // stone or dirt set later.
        assertEquals(new BlockState("air"), block(POS));
        assertEquals(new BlockState("stone"), block(new BlockPos(20, 64, 20)));
        // Restored entries leave blockLogs, and the one outside the radius stays.
        assertEquals(1, GCEvents.blockLogs.size());
    }

    @Test
    void rightClickRules() {
        assertEquals(List.of("allowed"), run("Steve use 1 64 1 water_bucket"));
        run("Admin /gc water off");
        // water off blocks only the water bucket.
        assertEquals(List.of("cancelled", "allowed"), run("Steve use 1 64 1 water_bucket", "Steve use 1 64 1 lava_bucket"));
        run("Admin /gc water on", "Admin /gc lava off");
        // lava off blocks only the lava bucket.
        assertEquals(List.of("allowed", "cancelled"), run("Steve use 1 64 1 water_bucket", "Steve use 1 64 1 lava_bucket"));
        run("Admin /gc lava on", "Admin /gc bucket off");
        // bucket off blocks the water bucket while a non-bucket item is still allowed.
        assertEquals(List.of("cancelled", "allowed"), run("Steve use 1 64 1 water_bucket", "Steve use 1 64 1 diamond"));
        run("Admin /gc nointeract on");
        // nointeract then blocks even the non-bucket use.
        assertEquals(List.of("cancelled"), run("Steve use 1 64 1 diamond"));
    }

    @Test
    void combatRules() {
        assertEquals(List.of("allowed"), run("Steve attack Alex"));
        run("Admin /gc pvp off");
        assertEquals(List.of("cancelled"), run("Steve attack Alex"));
        run("Admin /gc pvp on", "Admin /gc noattack on");
        // noattack cancels the attack even with pvp back on.
        assertEquals(List.of("cancelled"), run("Steve attack Alex"));
    }

    @Test
    void explosionRules() {
        run("Admin place 1 65 0 stone", "Admin place 5 64 0 stone", "Admin /gc creeper off");
        // creeper off cancels only the creeper explosion. The plain explosion is allowed and
        // clears the stone at 1 65 0 but not the one at 5 64 0.
        assertEquals(List.of("cancelled", "allowed"), run("Admin explode creeper", "Admin explode"));
        assertEquals(new BlockState("air"), block(new BlockPos(1, 65, 0)));
        assertEquals(new BlockState("stone"), block(new BlockPos(5, 64, 0)));
        run("Admin /gc creeper on", "Admin /gc explosions off", "Admin place 1 65 0 stone");
        // explosions off cancels the plain explosion too, and the re-placed stone stays.
        assertEquals(List.of("cancelled"), run("Admin explode"));
        assertEquals(new BlockState("stone"), block(new BlockPos(1, 65, 0)));
    }

    @Test
    void itemsOnTheGround() {
        assertEquals(List.of("allowed", "allowed"), run("Steve pickup", "Steve drop"));
        run("Admin /gc nopickup on");
        // nopickup and nodrop each block only their own event.
        assertEquals(List.of("cancelled", "allowed"), run("Steve pickup", "Steve drop"));
        run("Admin /gc nopickup off", "Admin /gc nodrop on");
        assertEquals(List.of("allowed", "cancelled"), run("Steve pickup", "Steve drop"));
    }

    @Test
    void chatLockSlowmodeAndAntiSpam() {
        // Anti-spam lets one repeat of hi through and blocks the third, HI, so repeats match
        // regardless of case. A different message, bye, passes.
        assertEquals(List.of("[all] <Steve> hi", "[all] <Steve> hi", "[Steve] GuardianControl | Anti-spam blocked repeated message.", "[all] <Steve> bye"),
                run("Steve: hi", "Steve: hi", "Steve: HI", "Steve: bye"));
        run("Admin /gc slowmode 60");
        // With slowmode 60, Alex's first message goes out, and the second, sent right after, is
        // told to wait the full 60s.
        assertEquals(List.of("[all] <Alex> one", "[Alex] GuardianControl | Slowmode: wait 60s."), run("Alex: one", "Alex: two"));
        // slowmode 0 turns the delay off, so only the nochat lock answers Alex's third message.
        run("Admin /gc slowmode 0", "Admin /gc nochat on");
        assertEquals(List.of("[Alex] GuardianControl | Chat is currently locked."), run("Alex: three"));
    }

    @Test
    void spawnRulesCancelTntAndMobsPastTheLimit() {
        run("Admin /gc tnt off", "Admin /gc moblimit 2");
        // With tnt off and a limit of 2, the tnt and the third mob (the second zombie) are
        // cancelled. The item is not counted as a mob and is allowed.
        assertEquals(List.of("cancelled", "allowed", "allowed", "cancelled", "allowed"), run("Admin spawn tnt", "Admin spawn zombie", "Admin spawn creeper", "Admin spawn zombie", "Admin spawn item"));
        // That leaves 3 non-player entities, the two mobs and the item, on top of one entity per
        // player.
        assertEquals(console.server.playerList.players.size() + 3, console.server.level.entities.size());
    }

    @Test
    void freezeJailAndNoJumpHoldPlayersEachTick() {
        ServerPlayer s = player("Steve");
        run("Admin /gc freeze Steve");
        s.m_20334_(1, 2, 3);
        // Once the move line is processed, frozen Steve's motion, set just before, must sum to 0.
        run("Steve move 4 64 4");
        assertEquals(0, s.m_20184_().f_82479_ + s.m_20184_().f_82480_ + s.m_20184_().f_82481_);
        // Spawn is saved at Admin's 5 70 5, so jail moves Steve there and also adds him to
        // GCConfig.frozen.
        run("Admin /gc unfreeze Steve", "Admin move 5 70 5", "Admin /gc setspawn");
        assertEquals(List.of("[Admin] GuardianControl | Jailed Steve"), run("Admin /gc jail Steve"));
        assertEquals(List.of(5.0, 70.0), List.of(s.m_20185_(), s.m_20186_()));
        assertTrue(GCConfig.frozen.contains(s.m_20148_()));
        // A second jail toggles it off and takes Steve out of frozen, and nojump is switched on in
        // the same run.
        run("Admin /gc jail Steve", "Admin /gc nojump on");
        assertFalse(GCConfig.frozen.contains(s.m_20148_()));
        s.m_20334_(1, 0.5, 3);
        // help only serves to run a console line. Afterwards nojump has zeroed the upward 0.5 and
        // kept the 1 and 3.
        run("Admin /gc help");
        assertEquals(List.of(1.0, 0.0, 3.0), List.of(s.m_20184_().f_82479_, s.m_20184_().f_82480_, s.m_20184_().f_82481_));
    }

    @Test
    void vanishHidesFromOthersAndFromPlayersWhoLogInLater() {
        ServerPlayer a = player("Admin");
        player("Steve");
        String remove = "[Steve] packet: ClientboundPlayerInfoRemovePacket[profileIds=[" + a.m_20148_() + "]]";
        List<String> out = run("Admin /gc vanish");
        // Vanishing broadcasts a leave message to all. It then sends Steve a packet taking Admin
        // off the player list and one removing Admin's entity by id; the reply comes last.
        assertEquals(List.of("[all] Admin left the game", remove, "[Steve] packet: ClientboundRemoveEntitiesPacket[entityIds=[" + a.m_19879_() + "]]"), out.subList(0, 3));
        assertTrue(a.m_20145_() && out.get(out.size() - 1).endsWith("Vanish enabled."));
        // A player first seen after the vanish gets the same removal packet, so vanish also covers
        // later logins.
        assertTrue(run("Newcomer: hi").contains(remove.replace("Steve", "Newcomer")));
        // Unvanishing reverses it with a join message, a player-info update and an add-player
        // packet carrying Admin's entity id and UUID.
        out = run("Admin /gc vanish");
        assertTrue(out.contains("[all] Admin joined the game") && out.contains("[Steve] packet: ClientboundPlayerInfoUpdatePacket[profileIds=[" + a.m_20148_() + "]]"));
        assertTrue(out.contains("[Steve] packet: ClientboundAddPlayerPacket[entityId=" + a.m_19879_() + ", playerId=" + a.m_20148_() + "]"));
        assertFalse(a.m_20145_());
    }
}
