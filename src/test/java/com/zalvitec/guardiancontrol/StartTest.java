/*
 * Checks start-up and the config commands: the load line in the log, the default properties
 * written at first start, /gc access limited to Admin, and saving and reloading the file.
 */
package com.zalvitec.guardiancontrol;

import static com.zalvitec.guardiancontrol.TestConsole.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StartTest {
    @BeforeEach
    void reset() throws Exception { TestConsole.reset(); }

    @Test
    void loadLogsWritesEveryDefaultAndRegistersCommands() {
        assertTrue(TestConsole.log.toString().contains("GuardianControl 2.1.0 loaded"));
        // Counting lines with '=' pins the number of keys written at first start to 32, so adding
        // or dropping a setting changes it.
        assertEquals(32, TestConsole.defaults.lines().filter(l -> l.contains("=")).count());
        assertTrue(TestConsole.defaults.contains("protect=false") && TestConsole.defaults.contains("profile=SMP") && TestConsole.defaults.contains("antiSpam=true"));
        assertEquals(List.of("[Admin] GuardianControl | Config: config/guardiancontrol.properties"), run("Admin /gc config"));
    }

    @Test
    void onlyOperatorsReachGc() {
        assertTrue(run("Admin /gc help").get(0).startsWith("[Admin] GuardianControl | /gc menu"));
        // For Steve the /gc node is absent, so the dispatcher reports the command as unknown
        // rather than denied.
        assertEquals(List.of("[Steve] error: Unknown or incomplete command"), run("Steve /gc help"));
    }

    @Test
    void saveWritesAndReloadKeepsKeysReadBeforeABadRadius() throws Exception {
        run("Admin /gc protect on");
        // The file is deleted first, so the later read proves that save wrote it anew.
        Files.delete(TestConsole.FILE);
        assertEquals(List.of("[Admin] GuardianControl | Config saved."), run("Admin /gc save"));
        assertTrue(Files.readString(TestConsole.FILE).contains("protect=true"));

        // radius=ten fails to parse, and a failure is logged. Keys read before it (protect,
        // noChat) take the file's values. mobLimit and profile come out as 0 and SMP rather than 7
        // and event. The reply still says reloaded.
        Files.writeString(TestConsole.FILE, "protect=false\nnoChat=true\nradius=ten\nmobLimit=7\nprofile=event\n");
        assertEquals(List.of("[Admin] GuardianControl | Config reloaded."), run("Admin /gc reload"));
        assertTrue(TestConsole.log.toString().contains("Failed to load config"));
        assertFalse(GCConfig.protect);
        assertTrue(GCConfig.noChat);
        assertEquals(0, GCConfig.mobLimit);
        assertEquals("SMP", GCConfig.profile);
    }
}
