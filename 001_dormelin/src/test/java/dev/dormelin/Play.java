package dev.dormelin;

import java.util.List;
import java.util.UUID;

import com.atsuishio.superbwarfare.entity.vehicle.base.ArtilleryEntity;

import net.minecraft.server.level.ServerLevel;

import stubs.neoforge.NeoForgeHost;

/** One new game in the NeoForge host, driven by typed actions. */
final class Play {
    /** The red target dot at 73, 64, 0 ("menu 250 120" with the camera on the player). */
    static final String DOT = "fill 247 117 253 123 #FFFF2020";
    /**
     * Every Play starts its own host game.
     */
    final NeoForgeHost host = NeoForgeHost.start();

    String text(String... actions) {
        return String.join("\n", host.run(actions));
    }

    String spawn(String unit) {
        String line = text("spawn " + unit);
        // The spawned unit's UUID is the last word of the spawn line.
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    ArtilleryEntity unit(String uuid) {
        for (ServerLevel level : host.server().getAllLevels()) {
            if (level.getEntity(UUID.fromString(uuid)) instanceof ArtilleryEntity unit) {
                return unit;
            }
        }
        throw new AssertionError(uuid);
    }

    /** On the open map: left click on locator slot `slot`, then on the picker's row of that inventory slot. */
    String load(int slot, int inventorySlot) {
        // Map slots start at x 305 and are 22 apart: slot 0 at 305, slot 1 at 327.
        host.run("click " + (305 + 22 * slot) + " 230");
        String row = host.run("render").stream().filter(line -> line.contains("\"Slot " + (inventorySlot + 1) + ":"))
                .findFirst().orElseThrow();
        // The third word of a `text x y "..."` line is its y, so the click lands on that row at x
        // 200.
        return text("click 200 " + row.trim().split(" ")[2]);
    }

    /** Runs the actions (the last opens the menu) and chooses `option` below the marker line of `slot`. */
    String pick(int slot, String option, String... actions) {
        List<String> menu = host.run(actions);
        // The trailing space keeps "Locator 1 " from matching "Locator 10".
        int marker = menu.indexOf(menu.stream().filter(line -> line.contains(". Locator " + (slot + 1) + " ")).findFirst().orElseThrow());
        String line = menu.subList(marker, menu.size()).stream().filter(l -> l.endsWith(". " + option)).findFirst().orElseThrow();
        // The option number is the text before the first dot.
        return text("choose " + line.trim().split("\\.")[0]);
    }

    String mark(int slot, String... actions) {
        return pick(slot, "Mark location", actions);
    }
}
