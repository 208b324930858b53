// Stand-in for Minecraft's NarratableEntry (1.21.1): an element the narrator could read (no narrator here).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
