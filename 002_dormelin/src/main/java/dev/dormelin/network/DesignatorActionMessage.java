/*
 * Carries one map-driven request and carries it out on the server for the sending player's
 * designator slot. encode and decode serialize it, and handle queues work that dispatches on
 * action to one of five handlers. Each handler checks the slot, the stored item and the target,
 * changes the stored designator through ArtilleryIndicatorData or the reflective integration, may
 * show a status message, and ends every path with sendState so the client is resynced. LOAD and
 * RETURN move an item between the inventory and a map slot, while MARK, FIRE and TOGGLE_TRAJECTORY
 * act on the indicator already stored in a slot.
 */
package dev.dormelin.network;

import dev.dormelin.client.ClientTargetState;
import dev.dormelin.data.ArtilleryIndicatorData;
import dev.dormelin.integration.SuperbWarfareIntegration;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public record DesignatorActionMessage(
        int action, int x, int y, int z, String dimension, int inventorySlot, int mapSlot) {
    /**
     * These action codes are what the action field carries; any other value reaches the default
     * branch of handle and only produces an unknown-action message, with no resync.
     */
    public static final int LOAD = 0;
    public static final int RETURN = 1;
    public static final int MARK = 2;
    public static final int FIRE = 3;
    public static final int TOGGLE_TRAJECTORY = 4;
    /**
     * The item id that LOAD, MARK, FIRE and TOGGLE_TRAJECTORY require before they act.
     */
    private static final String ARTILLERY_INDICATOR_ID = "superbwarfare:artillery_indicator";

    /**
     * Defaults mapSlot to 0, which isValidMapSlot accepts whenever SLOT_COUNT is positive.
     */
    public DesignatorActionMessage(int action, int x, int y, int z, String dimension, int inventorySlot) {
        this(action, x, y, z, dimension, inventorySlot, 0);
    }

    /**
     * The write order here must match the read order in decode exactly: action, x, y, z,
     * dimension, inventorySlot, mapSlot. Both sides pass 128 for the dimension string and must
     * keep the same value.
     */
    public static void encode(DesignatorActionMessage message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.action);
        buffer.writeInt(message.x);
        buffer.writeInt(message.y);
        buffer.writeInt(message.z);
        buffer.m_130072_(message.dimension, 128);
        buffer.m_130130_(message.inventorySlot);
        buffer.m_130130_(message.mapSlot);
    }

    public static DesignatorActionMessage decode(FriendlyByteBuf buffer) {
        return new DesignatorActionMessage(buffer.m_130242_(), buffer.readInt(), buffer.readInt(), buffer.readInt(),
                buffer.m_130136_(128), buffer.m_130242_(), buffer.m_130242_());
    }

    /**
     * The work is queued instead of run inline, and the packet is marked handled straight away.
     * When getSender returns null there is no server player to act for, so the request is dropped.
     */
    public static void handle(DesignatorActionMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            switch (message.action) {
                case LOAD -> load(player, message.inventorySlot, message.mapSlot);
                case RETURN -> returnItem(player, message.mapSlot);
                case MARK -> setTarget(player, message);
                case FIRE -> fireArtillery(player, message);
                case TOGGLE_TRAJECTORY -> toggleTrajectory(player, message.mapSlot);
                default -> player.m_5661_(Component.m_237113_("Unknown artillery indicator action."), true);
            }
        });
        context.setPacketHandled(true);
    }

    /**
     * Yields the namespaced id, for example superbwarfare:artillery_indicator, for comparison with
     * ARTILLERY_INDICATOR_ID.
     */
    private static String getItemId(ItemStack stack) {
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
    }

    /**
     * Accepts 0 through SLOT_COUNT - 1; with a count of 4, slot 4 or -1 is rejected with a status
     * message.
     */
    private static boolean isValidMapSlot(ServerPlayer player, int mapSlot) {
        if (mapSlot >= 0 && mapSlot < ClientTargetState.SLOT_COUNT) {
            return true;
        }
        player.m_5661_(Component.m_237113_("Invalid locator slot."), true);
        return false;
    }

    /**
     * Preconditions are checked in order: a valid map slot, an empty map slot, an inventory index
     * in range and the indicator item in it. An occupied slot only resyncs, with no message, so a
     * second load never overwrites the stored designator.
     */
    private static void load(ServerPlayer player, int inventorySlot, int mapSlot) {
        if (!isValidMapSlot(player, mapSlot)) {
            ArtilleryIndicatorData.sendState(player);
            return;
        }
        if (ArtilleryIndicatorData.hasStoredDesignator(player, mapSlot)) {
            ArtilleryIndicatorData.sendState(player);
            return;
        }
        if (inventorySlot < 0 || inventorySlot >= player.m_150109_().m_6643_()) {
            player.m_5661_(Component.m_237113_("That inventory slot is no longer available."), true);
            ArtilleryIndicatorData.sendState(player);
            return;
        }

        ItemStack stack = player.m_150109_().m_8020_(inventorySlot);
        String itemId = getItemId(stack);
        if (!ARTILLERY_INDICATOR_ID.equals(itemId)) {
            player.m_5661_(Component.m_237113_("That slot no longer contains a supported designator."), true);
            ArtilleryIndicatorData.sendState(player);
            return;
        }

        // Move a single item out of the inventory stack into the map slot.
        ArtilleryIndicatorData.setStoredDesignator(player, mapSlot, stack.m_41620_(1));
        player.m_150109_().m_6596_();
        ArtilleryIndicatorData.sendState(player);
    }

    /**
     * Clears the slot before giving the item back so it never sits in both places; if m_36054_
     * returns false, the stack is passed to m_36176_ instead. An already empty slot is still reset
     * and resynced.
     */
    private static void returnItem(ServerPlayer player, int mapSlot) {
        if (!isValidMapSlot(player, mapSlot)) {
            ArtilleryIndicatorData.sendState(player);
            return;
        }
        ItemStack stored = ArtilleryIndicatorData.getStoredDesignator(player, mapSlot);
        if (stored.m_41619_()) {
            ArtilleryIndicatorData.setStoredDesignator(player, mapSlot, ItemStack.f_41583_);
            ArtilleryIndicatorData.sendState(player);
            return;
        }

        ArtilleryIndicatorData.setStoredDesignator(player, mapSlot, ItemStack.f_41583_);
        if (!player.m_150109_().m_36054_(stored)) {
            player.m_36176_(stored, false);
        }
        ArtilleryIndicatorData.sendState(player);
    }

    /**
     * Validation order is slot, non-empty stored item, target location, indicator type, then at
     * least one connected artillery unit. The saved target changes only after the integration call
     * succeeds, so a failure leaves the previous saved target in place.
     */
    private static void setTarget(ServerPlayer player, DesignatorActionMessage message) {
        if (!isValidMapSlot(player, message.mapSlot)) {
            ArtilleryIndicatorData.sendState(player);
            return;
        }
        ItemStack stored = ArtilleryIndicatorData.getStoredDesignator(player, message.mapSlot);
        if (stored.m_41619_()) {
            player.m_5661_(Component.m_237113_("Load a designator into the map button first."), true);
            ArtilleryIndicatorData.sendState(player);
            return;
        }

        if (!isValidTarget(player, message)) {
            ArtilleryIndicatorData.sendState(player);
            return;
        }

        if (!ARTILLERY_INDICATOR_ID.equals(getItemId(stored))) {
            player.m_5661_(Component.m_237113_("Load a Superb Warfare Artillery Indicator first."), true);
            ArtilleryIndicatorData.sendState(player);
            return;
        }

        if (ArtilleryIndicatorData.getConnectedArtillery(player, message.mapSlot).isEmpty()) {
            player.m_5661_(Component.m_237113_("Connect the Artillery Indicator to an artillery unit first."), true);
            ArtilleryIndicatorData.sendState(player);
            return;
        }

        if (!SuperbWarfareIntegration.setTarget(stored, player, new BlockPos(message.x, message.y, message.z))) {
            player.m_5661_(Component.m_237113_("Could not set the artillery target; check the log."), true);
            ArtilleryIndicatorData.sendState(player);
            return;
        }
        // Save the updated indicator and remember the chosen target.
        ArtilleryIndicatorData.setStoredDesignator(player, message.mapSlot, stored);
        setSavedTarget(player, message);
        player.m_5661_(Component.m_237113_("Target at ("
                + message.x + ", " + message.y + ", " + message.z + ")"), true);
        ArtilleryIndicatorData.sendState(player);
    }

    /**
     * Unlike setTarget, no connected-artillery check runs here; firing zero units is reported
     * instead. The new aim is written to the stored indicator before firing, so when nothing fires
     * the indicator keeps the new target while the saved target stays unchanged.
     */
    private static void fireArtillery(ServerPlayer player, DesignatorActionMessage message) {
        if (!isValidMapSlot(player, message.mapSlot)) {
            ArtilleryIndicatorData.sendState(player);
            return;
        }
        ItemStack stored = ArtilleryIndicatorData.getStoredDesignator(player, message.mapSlot);
        if (stored.m_41619_() || !ARTILLERY_INDICATOR_ID.equals(getItemId(stored))) {
            player.m_5661_(Component.m_237113_("Fire Artillery is only available with a Superb Warfare Artillery Indicator."), true);
            ArtilleryIndicatorData.sendState(player);
            return;
        }
        if (!isValidTarget(player, message)) {
            ArtilleryIndicatorData.sendState(player);
            return;
        }

        // Aim the linked artillery at the chosen location before firing.
        if (!SuperbWarfareIntegration.setTarget(stored, player, new BlockPos(message.x, message.y, message.z))) {
            player.m_5661_(Component.m_237113_("Could not set the artillery target; check the log."), true);
            ArtilleryIndicatorData.sendState(player);
            return;
        }
        ArtilleryIndicatorData.setStoredDesignator(player, message.mapSlot, stored);

        int fired = SuperbWarfareIntegration.fireAvailableArtillery(player, stored);
        if (fired == 0) {
            player.m_5661_(Component.m_237113_("No connected artillery can fire. Intelligent mortars cannot be fired here."), true);
            ArtilleryIndicatorData.sendState(player);
            return;
        }

        setSavedTarget(player, message);
        player.m_5661_(Component.m_237113_("Fired " + fired + " artillery unit(s) at ("
                + message.x + ", " + message.y + ", " + message.z + ")"), true);
        ArtilleryIndicatorData.sendState(player);
    }

    /**
     * Re-aims only at a saved target in the player's current dimension; otherwise getCurrentTarget
     * gives null and only the trajectory flag changes. A null result means the integration failed,
     * and true or false is shown as Depressed or Lofted.
     */
    private static void toggleTrajectory(ServerPlayer player, int mapSlot) {
        if (!isValidMapSlot(player, mapSlot)) {
            ArtilleryIndicatorData.sendState(player);
            return;
        }
        ItemStack stored = ArtilleryIndicatorData.getStoredDesignator(player, mapSlot);
        if (stored.m_41619_() || !ARTILLERY_INDICATOR_ID.equals(getItemId(stored))) {
            player.m_5661_(Component.m_237113_("Trajectory selection is only available with Superb Warfare's Artillery Indicator."), true);
            ArtilleryIndicatorData.sendState(player);
            return;
        }

        BlockPos target = getCurrentTarget(player);
        Boolean depressed = SuperbWarfareIntegration.toggleTrajectory(stored, player, target);
        if (depressed == null) {
            player.m_5661_(Component.m_237113_("Could not change trajectory; check the log."), true);
            ArtilleryIndicatorData.sendState(player);
            return;
        }

        ArtilleryIndicatorData.setStoredDesignator(player, mapSlot, stored);
        player.m_5661_(Component.m_237113_("Artillery trajectory: "
                + (depressed ? "Depressed" : "Lofted")), true);
        ArtilleryIndicatorData.sendState(player);
    }

    /**
     * Returns the saved target only when HasTarget is set and TargetDimension equals the player's
     * current dimension id, so a target saved in another dimension yields null.
     */
    private static BlockPos getCurrentTarget(ServerPlayer player) {
        CompoundTag data = ArtilleryIndicatorData.get(player);
        if (!data.m_128471_("HasTarget")
                || !player.m_9236_().m_46472_().m_135782_().toString()
                        .equals(data.m_128461_("TargetDimension"))) {
            return null;
        }
        return new BlockPos(data.m_128451_("TargetX"), data.m_128451_("TargetY"), data.m_128451_("TargetZ"));
    }

    /**
     * Checks, in order, that the requested dimension equals the player's, that y lies in the
     * half-open range from m_141937_ up to m_151558_, and that the world border contains the
     * position. Example: with bounds 0 and 256, y 255 passes and y 256 is rejected.
     */
    private static boolean isValidTarget(ServerPlayer player, DesignatorActionMessage message) {
        String currentDimension = player.m_9236_().m_46472_().m_135782_().toString();
        if (!currentDimension.equals(message.dimension)) {
            player.m_5661_(Component.m_237113_("The selected map location is not in your current dimension."), true);
            return false;
        }
        if (message.y < player.m_9236_().m_141937_() || message.y >= player.m_9236_().m_151558_()) {
            player.m_5661_(Component.m_237113_("The selected map location has no known terrain height."), true);
            return false;
        }

        BlockPos target = new BlockPos(message.x, message.y, message.z);
        WorldBorder border = player.m_9236_().m_6857_();
        if (!border.m_61937_(target)) {
            player.m_5661_(Component.m_237113_("The selected target is outside the world border."), true);
            return false;
        }
        return true;
    }

    /**
     * Records the player's current dimension id, which isValidTarget has already required to equal
     * message.dimension in both callers.
     */
    private static void setSavedTarget(ServerPlayer player, DesignatorActionMessage message) {
        String currentDimension = player.m_9236_().m_46472_().m_135782_().toString();
        ArtilleryIndicatorData.setTarget(player, message.x, message.y, message.z, currentDimension);
    }
}
