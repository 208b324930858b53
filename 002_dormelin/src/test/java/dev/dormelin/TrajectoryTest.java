/*
 * Each right-click on the loaded slot flips the linked indicator's trajectory, first to Depressed
 * and then to Lofted, shown on the action bar and in the slot's tooltip.
 */
package dev.dormelin;

import static dev.dormelin.Play.has;

import org.junit.jupiter.api.Test;

import stubs.forge.ForgeHost;

class TrajectoryTest {
    @Test
    void rightClickOnSlotTogglesTheTrajectory() throws Exception {
        ForgeHost host = ForgeHost.start();
        Play.loadLinked(host, "artillery");
        has(host.run("click 309 230 right", "render 309 230"), "[action bar] Artillery trajectory: Depressed",
                "  tooltip \"Trajectory: Depressed (right-click to change)\"");
        has(host.run("click 309 230 right"), "[action bar] Artillery trajectory: Lofted");
    }
}
