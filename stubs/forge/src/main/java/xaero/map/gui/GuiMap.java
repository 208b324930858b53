// Stand-in for Xaero's World Map screen GuiMap: a camera over one dimension; a right click opens the map's menu.
package xaero.map.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import xaero.map.gui.dropdown.rightclick.RightClickOption;

public class GuiMap extends Screen implements IRightClickableElement {
    private final ResourceKey<Level> mouseBlockDim;
    private double cameraX;
    private double cameraZ;
    private double scale = 1.0;
    private int rightClickX;
    private int rightClickY;
    private int rightClickZ;
    private ResourceKey<Level> rightClickDim;
    private List<RightClickOption> menu = List.of();

    public GuiMap(ResourceKey<Level> dimension, double cameraX, double cameraZ) {
        super(Component.m_237113_("World Map"));
        this.mouseBlockDim = dimension;
        this.cameraX = cameraX;
        this.cameraZ = cameraZ;
    }

    public void pan(double x, double z) {
        cameraX = x;
        cameraZ = z;
    }

    public void zoom(double scale) {
        this.scale = scale;
    }

    /** Scale is window pixels per block; a GUI unit is window width / screen width pixels. */
    private int block(double camera, double mouse, int size) {
        return (int) Math.floor(camera + (mouse - size / 2.0) * Minecraft.m_91087_().m_91268_().m_85441_() / f_96543_ / scale);
    }

    /** The map knows the flat ground (y 64) within 2000 blocks of 0, 0; beyond, the height is unknown. */
    private static int groundY(int x, int z) {
        return Math.abs(x) <= 2000 && Math.abs(z) <= 2000 ? 64 : -65;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (mouseX >= 0 && mouseY >= 0) {
            int x = block(cameraX, mouseX, f_96543_);
            int z = block(cameraZ, mouseY, f_96544_);
            graphics.m_280653_(f_96547_, Component.m_237113_("X: " + x + ", Y: " + groundY(x, z) + ", Z: " + z),
                    f_96543_ / 2, 2, 0xFFFFFFFF);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        menu = List.of();
        if (button != 1) {
            return false;
        }
        rightClickX = block(cameraX, mouseX, f_96543_);
        rightClickZ = block(cameraZ, mouseY, f_96544_);
        rightClickY = groundY(rightClickX, rightClickZ);
        rightClickDim = mouseBlockDim;
        menu = getRightClickOptions();
        System.out.println("[menu]");
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  " + (i + 1) + ". " + menu.get(i).getDisplayName());
        }
        return true;
    }

    public void choose(int number) {
        if (number < 1 || number > menu.size()) {
            throw new IllegalArgumentException("the open menu has no option " + number);
        }
        RightClickOption option = menu.get(number - 1);
        menu = List.of();
        option.onAction(this);
    }

    @Override
    public ArrayList<RightClickOption> getRightClickOptions() {
        ArrayList<RightClickOption> options = new ArrayList<>();
        int x = rightClickX;
        int y = rightClickY;
        int z = rightClickZ;
        options.add(new RightClickOption("X: " + x + ", Y: " + y + ", Z: " + z, 0, this) {
            @Override
            public void onAction(Screen screen) {
            }
        });
        options.add(new RightClickOption("Create waypoint", 1, this) {
            @Override
            public void onAction(Screen screen) {
                // Only a line is printed here, and no waypoint is made; Xaero's own option opens
                // its waypoint-creation screen at the clicked position.
                System.out.println("[waypoint] would create a waypoint at " + x + ", " + y + ", " + z);
            }
        });
        return options;
    }
}
