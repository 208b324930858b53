// Stand-in for Xaero's World Map GuiMap: the map screen with its camera, the block under a right click and its menu.
// No map is drawn. Ground is known at y 64 out to 2000 blocks from 0, 0; beyond, the height is unknown.
package xaero.map.gui;

import java.util.ArrayList;

import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import xaero.map.gui.dropdown.rightclick.RightClickOption;

public class GuiMap extends Screen implements IRightClickableElement {
    private static final int KNOWN_GROUND = 2000;
    private int rightClickX;
    private int rightClickY;
    private int rightClickZ;
    private ResourceKey<Level> rightClickDim;
    private ResourceKey<Level> mouseBlockDim;
    private double cameraX;
    private double cameraZ;
    /** Window pixels per block. */
    private double scale = 1.0;
    private ArrayList<RightClickOption> rightClickMenu;

    public GuiMap(ResourceKey<Level> dimension, double cameraX, double cameraZ) {
        super(Component.literal("World Map"));
        this.mouseBlockDim = dimension;
        this.cameraX = cameraX;
        this.cameraZ = cameraZ;
    }

    /** The map's own controls are not stood in; mods add theirs at the end of this method. */
    @Override
    protected void init() {
        rightClickMenu = null;
    }

    public void pan(double x, double z) {
        cameraX = x;
        cameraZ = z;
    }

    public void zoom(double scale) {
        this.scale = scale;
    }

    /** Widgets first; a right click elsewhere opens the menu for the block under the mouse. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        rightClickMenu = null;
        if (super.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        if (button != 1) {
            return false;
        }
        double blocksPerGuiUnit = minecraft.getWindow().getWidth() / (double) width / scale;
        rightClickX = (int) Math.floor(cameraX + (mouseX - width / 2.0) * blocksPerGuiUnit);
        rightClickZ = (int) Math.floor(cameraZ + (mouseY - height / 2.0) * blocksPerGuiUnit);
        rightClickY = Math.abs(rightClickX) <= KNOWN_GROUND && Math.abs(rightClickZ) <= KNOWN_GROUND
                ? 64 : minecraft.level.getMinBuildHeight() - 1;
        rightClickDim = mouseBlockDim;
        rightClickMenu = getRightClickOptions();
        // Unlike Xaero's World Map, which draws the right-click menu as a dropdown on the map,
        // this stub only prints its lines to standard output.
        System.out.println("[menu]");
        for (int i = 0; i < rightClickMenu.size(); i++) {
            System.out.println("  " + (i + 1) + ". " + rightClickMenu.get(i).getDisplayName());
        }
        return true;
    }

    @Override
    public ArrayList<RightClickOption> getRightClickOptions() {
        String position = rightClickX + ", " + rightClickY + ", " + rightClickZ;
        ArrayList<RightClickOption> options = new ArrayList<>();
        options.add(new RightClickOption("X: " + rightClickX + ", Y: " + rightClickY + ", Z: " + rightClickZ, 0, this) {
            @Override
            public void onAction(Screen screen) {
            }
        });
        options.add(new RightClickOption("Create waypoint", 1, this) {
            @Override
            public void onAction(Screen screen) {
                // This option only prints the position; no waypoint is made.
                System.out.println("[waypoint] a waypoint would be created at " + position);
            }
        });
        return options;
    }

    /** Picks option `number` (from 1) of the open menu, which then closes. */
    public void chooseRightClickOption(int number) {
        if (rightClickMenu == null || number < 1 || number > rightClickMenu.size()) {
            throw new IllegalArgumentException("no menu option " + number);
        }
        RightClickOption option = rightClickMenu.get(number - 1);
        rightClickMenu = null;
        option.onAction(this);
    }

    public <T extends GuiEventListener & Renderable & NarratableEntry> T addButton(T button) {
        return addRenderableWidget(button);
    }
}
