package dev.dormelin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import stubs.forge.ForgeHost;

/** Shared steps and checks; each test class gets a fresh game (Surefire forks a JVM per class). */
final class Play {
    static final String INDICATOR = "give superbwarfare:artillery_indicator";

    static String spawned(List<String> out) {
        // Runs may print several spawn lines, so the last one is taken.
        String line = out.stream().filter(l -> l.startsWith("[spawned]")).reduce((a, b) -> b).orElseThrow();
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    static void has(List<String> out, String... lines) {
        for (String line : lines) {
            // The failure message, with the whole output, is built only when the check fails.
            assertTrue(out.contains(line), () -> "missing " + line + " in\n" + String.join("\n", out));
        }
    }

    static void lacks(List<String> out, String... lines) {
        for (String line : lines) {
            assertFalse(out.contains(line), () -> "unexpected " + line + " in\n" + String.join("\n", out));
        }
    }

    /** Spawns a unit, links the first indicator to it and loads it into map slot 1 through the picker. */
    static String loadLinked(ForgeHost host, String unit) {
        String uuid = spawned(host.run("spawn " + unit));
        // x 309 is map slot 1, and y 120 is the picker's first row.
        has(host.run(INDICATOR, "link 0 " + uuid, "map", "click 309 230", "click 100 120"), "[screen] GuiMap");
        return uuid;
    }
}
