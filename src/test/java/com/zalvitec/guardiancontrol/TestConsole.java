/*
 * Holds the console all tests share. A static block deletes any old config, builds the console,
 * keeps the config text that building it wrote, and adds Admin. run feeds console lines and
 * returns only what they printed. reset writes the kept text back, reloads it through /gc, and
 * clears the mod's shared sets, maps, logs, blocks and non-player entities.
 */
package com.zalvitec.guardiancontrol;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import standin.ServerConsole;

/**
 * One console for the whole run, as the mod registers on Forge's static bus once. The log goes to
 * a buffer; the first start writes the defaults that reset() brings back through /gc reload.
 */
final class TestConsole {
    static final Path FILE = Path.of("config", "guardiancontrol.properties");
    static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private static final List<String> out = new ArrayList<>();
    static final ServerConsole console;
    static final String defaults;

    static {
        try {
            // Deleting first makes the start write a fresh defaults file rather than finding one
            // left by an earlier run.
            Files.deleteIfExists(FILE);
            System.setErr(new PrintStream(log, true));
            console = new ServerConsole(out::add);
            // Read only after the console is built, since building it is what creates the file.
            defaults = Files.readString(FILE);
            console.player("Admin");
        } catch (java.io.IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static List<String> run(String... lines) {
        // Output is cleared before each batch and copied after it, so the returned list holds only
        // this call's lines and does not change on later runs.
        out.clear();
        for (String line : lines) console.line(line);
        return List.copyOf(out);
    }

    static ServerPlayer player(String name) { return console.player(name); }

    static void reset() throws Exception {
        // The file must be rewritten before /gc reload so the reload reads the defaults. The state
        // cleared after it is not kept in the file and is emptied by hand.
        Files.writeString(FILE, defaults);
        run("Admin /gc reload");
        GCConfig.vanished.clear();
        GCConfig.frozen.clear();
        GCConfig.jailed.clear();
        GCConfig.inspectors.clear();
        GCConfig.lastChat.clear();
        GCConfig.lastMessage.clear();
        GCConfig.spamScore.clear();
        GCConfig.warns.clear();
        GCConfig.spawn = null;
        GCEvents.blockLogs.clear();
        console.server.level.blocks.clear();
        console.server.level.entities.removeIf(e -> !(e instanceof ServerPlayer));
        // Every player goes back to 0 64 0 in the main level, which the rollback radius test
        // relies on.
        for (ServerPlayer p : console.server.playerList.players) p.m_8999_(console.server.level, 0, 64, 0, 0, 0);
    }
}
