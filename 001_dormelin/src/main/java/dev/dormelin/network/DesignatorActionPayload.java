/*
 * Handles map-screen requests on the server: each packet carries an action code, target
 * coordinates, a dimension id and two slot indices, and `handle` dispatches on the action code.
 * Each action method checks the locator slot and any other inputs against the player's current
 * state. It then does one of five things: moves a designator between the inventory and a stored
 * slot, sets a target, switches trajectory or fires connected artillery. Targets that succeed are
 * written into the tag returned by `DesignatorData.get`. Every action method ends by sending the
 * state from `DesignatorData.createState` back to the player, on failure as well as success, so
 * the client view follows server data.
 */
package dev.dormelin.network;

import dev.dormelin.client.TargetState;
import dev.dormelin.data.DesignatorData;
import dev.dormelin.integration.SuperbWarfareIntegration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.border.WorldBorder;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * `action` holds one of the codes below, and `mapSlot` selects a locator slot from 0 up to
 * `TargetState.SLOT_COUNT` minus one; `inventorySlot` is only read by LOAD.
 */
public record DesignatorActionPayload(
        int action,
        int x,
        int y,
        int z,
        String dimension,
        int inventorySlot,
        int mapSlot
) implements CustomPacketPayload {
    /**
     * These numbers are what travels on the wire, so the sending side must use the same values;
     * any other number reaches the default branch of `handle`.
     */
    public static final int LOAD = 0;
    public static final int RETURN = 1;
    public static final int MARK = 2;
    public static final int TOGGLE_TRAJECTORY = 3;
    public static final int FIRE = 4;

    /**
     * Key under which the ICBM target paper keeps its coordinates as a three-element int array in
     * x, y, z order.
     */
    private static final String TARGET_TAG = "IcbmTarget";

    /**
     * Fills `mapSlot` with 0, so callers of this form always address the first locator slot.
     */
    public DesignatorActionPayload(int action, int x, int y, int z, String dimension, int inventorySlot) {
        this(action, x, y, z, dimension, inventorySlot, 0);
    }

    /**
     * Channel id; both sides must register the same namespace and path for packets to match.
     */
    public static final Type<DesignatorActionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("xaerotargetdesignator", "designator_action"));

    public static final StreamCodec<RegistryFriendlyByteBuf, DesignatorActionPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public DesignatorActionPayload decode(RegistryFriendlyByteBuf buffer) {
            // Fields are read in exactly the order `encode` writes them; the dimension string is
            // capped at 128 characters on both sides.
            return new DesignatorActionPayload(
                    buffer.readVarInt(),
                    buffer.readVarInt(),
                    buffer.readVarInt(),
                    buffer.readVarInt(),
                    buffer.readUtf(128),
                    buffer.readVarInt(),
                    buffer.readVarInt()
            );
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, DesignatorActionPayload payload) {
            buffer.writeVarInt(payload.action);
            buffer.writeVarInt(payload.x);
            buffer.writeVarInt(payload.y);
            buffer.writeVarInt(payload.z);
            buffer.writeUtf(payload.dimension, 128);
            buffer.writeVarInt(payload.inventorySlot);
            buffer.writeVarInt(payload.mapSlot);
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(DesignatorActionPayload payload, IPayloadContext context) {
        // Runs the action on the main thread, where player and inventory changes can be made,
        // rather than on the network thread that received the packet.
        context.enqueueWork(() -> {
            // Packets whose context has no server player are ignored with no reply.
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }

            switch (payload.action) {
                // Only some branches read the coordinates or dimension; LOAD, RETURN and
                // TOGGLE_TRAJECTORY go by the slot indices alone.
                case LOAD -> loadDesignator(player, payload.inventorySlot, payload.mapSlot);
                case RETURN -> returnDesignator(player, payload.mapSlot);
                case MARK -> createTarget(player, payload);
                case TOGGLE_TRAJECTORY -> toggleTrajectory(player, payload.mapSlot);
                case FIRE -> fireArtillery(player, payload);
                // This branch sends no state back, unlike the action methods.
                default -> player.displayClientMessage(Component.literal("Unknown Target Designator action."), true);
            }
        });
    }

    /**
     * Moves one designator from an inventory slot into an empty locator slot; if that slot is
     * already loaded, nothing changes and only the current state is resent.
     */
    private static void loadDesignator(ServerPlayer player, int inventorySlot, int mapSlot) {
        if (!isValidMapSlot(player, mapSlot)) {
            sendState(player);
            return;
        }
        if (DesignatorData.hasDesignator(player, mapSlot)) {
            sendState(player);
            return;
        }
        // The client's slot index may be stale or out of range, so it is checked against the live
        // inventory size before `getItem`.
        if (inventorySlot < 0 || inventorySlot >= player.getInventory().getContainerSize()) {
            player.displayClientMessage(Component.literal("That inventory slot is no longer available."), true);
            sendState(player);
            return;
        }

        ItemStack stack = player.getInventory().getItem(inventorySlot);
        if (!DesignatorData.isSupportedDesignator(stack)) {
            player.displayClientMessage(Component.literal("That slot no longer contains a supported designator."), true);
            sendState(player);
            return;
        }

        // `split(1)` takes one item off the live stack, so a stack of 3 leaves 2 in the inventory
        // and 1 stored.
        ItemStack stored = stack.split(1);
        DesignatorData.setStoredItem(player, mapSlot, stored);
        player.getInventory().setChanged();
        sendState(player);
    }

    /**
     * Gives the stored designator back, clearing the locator slot first so the item cannot exist
     * in both places.
     */
    private static void returnDesignator(ServerPlayer player, int mapSlot) {
        if (!isValidMapSlot(player, mapSlot)) {
            sendState(player);
            return;
        }
        if (!DesignatorData.hasDesignator(player, mapSlot)) {
            sendState(player);
            return;
        }

        ItemStack stored = DesignatorData.getStoredItem(player, mapSlot);
        // A slot marked as loaded but holding an empty stack is simply cleared, and the player is
        // told.
        if (stored.isEmpty()) {
            DesignatorData.setStoredItem(player, mapSlot, ItemStack.EMPTY);
            player.displayClientMessage(Component.literal("The stored Target Designator could not be restored."), true);
            sendState(player);
            return;
        }
        DesignatorData.setStoredItem(player, mapSlot, ItemStack.EMPTY);

        // When the inventory cannot take the item, it is dropped at the player instead of being
        // lost.
        if (!player.getInventory().add(stored)) {
            player.drop(stored, false);
        }
        sendState(player);
    }

    private static void createTarget(ServerPlayer player, DesignatorActionPayload payload) {
        CompoundTag data = DesignatorData.get(player);
        int mapSlot = payload.mapSlot;

        if (!isValidMapSlot(player, mapSlot)) {
            sendState(player);
            return;
        }
        if (!DesignatorData.hasDesignator(player, mapSlot)) {
            player.displayClientMessage(Component.literal("Load a Target Designator into the world map first."), true);
            sendState(player);
            return;
        }
        // Dimension ids are compared as strings, for example "minecraft:overworld", against the
        // one the client sent.
        String dimension = player.level().dimension().location().toString();
        if (!dimension.equals(payload.dimension)) {
            player.displayClientMessage(Component.literal("The selected map location is not in your current dimension."), true);
            sendState(player);
            return;
        }
        BlockPos target = new BlockPos(payload.x, payload.y, payload.z);
        // Min height is inclusive and max is exclusive; in a world built from -64 to 320, y = 320
        // is rejected and y = -64 is accepted.
        if (payload.y < player.level().getMinBuildHeight() || payload.y >= player.level().getMaxBuildHeight()) {
            player.displayClientMessage(Component.literal("The selected map location has no known terrain height."), true);
            sendState(player);
            return;
        }
        WorldBorder border = player.level().getWorldBorder();
        if (!border.isWithinBounds(target)) {
            player.displayClientMessage(Component.translatable("message.projectexplosive.target_outside_border"), true);
            sendState(player);
            return;
        }

        ItemStack stored = DesignatorData.getStoredItem(player, mapSlot);
        String itemId = BuiltInRegistries.ITEM.getKey(stored.getItem()).toString();
        // The kind of designator is chosen by registry id: the artillery indicator is retargeted
        // in place, the ICBM produces a paper, and any other item is refused.
        if ("superbwarfare:artillery_indicator".equals(itemId)) {
            // The indicator needs at least one artillery connection listed in the slot's state
            // before a target can be set.
            if (DesignatorData.createState(player).slots().get(mapSlot).connections().isEmpty()) {
                player.displayClientMessage(Component.literal("Connect the Artillery Indicator to an artillery unit first."), true);
                sendState(player);
                return;
            }
            if (!SuperbWarfareIntegration.setTarget(stored, player, target)) {
                player.displayClientMessage(Component.literal("Could not set the Superb Warfare artillery target; check the log."), true);
                sendState(player);
                return;
            }
            // Writes the changed stack back so that the stored copy carries the new target.
            DesignatorData.setStoredItem(player, mapSlot, stored);
        } else if ("projectexplosive:icbm".equals(itemId)) {
            // The stored ICBM item is left as is; the player instead gets a paper whose custom
            // data and name hold the coordinates.
            ItemStack paper = new ItemStack(Items.PAPER);
            CompoundTag targetData = new CompoundTag();
            targetData.putIntArray(TARGET_TAG, new int[]{payload.x, payload.y, payload.z});
            paper.set(DataComponents.CUSTOM_DATA, CustomData.of(targetData));
            paper.set(DataComponents.CUSTOM_NAME, Component.translatable("item.projectexplosive.icbm_target",
                    payload.x, payload.y, payload.z));

            if (!player.getInventory().add(paper)) {
                player.drop(paper, false);
            }
        } else {
            player.displayClientMessage(Component.literal("The loaded item is not a supported designator."), true);
            sendState(player);
            return;
        }

        // Only reached when one of the two supported branches succeeded; records the last target
        // and its expiry time for later state packets.
        data.putBoolean("HasTarget", true);
        data.putInt("TargetX", payload.x);
        data.putInt("TargetY", payload.y);
        data.putInt("TargetZ", payload.z);
        data.putString("TargetDimension", dimension);
        data.putLong("TargetExpiresAt", DesignatorData.targetExpiresAt(player));
        player.displayClientMessage(Component.literal("Target at (" + payload.x + ", " + payload.y + ", " + payload.z + ")"), true);
        sendState(player);
    }

    private static void toggleTrajectory(ServerPlayer player, int mapSlot) {
        if (!isValidMapSlot(player, mapSlot)) {
            sendState(player);
            return;
        }
        ItemStack indicator = DesignatorData.getStoredItem(player, mapSlot);
        if (!"superbwarfare:artillery_indicator".equals(DesignatorData.getStoredItemId(player, mapSlot))) {
            player.displayClientMessage(Component.literal("Trajectory selection is only available with Superb Warfare's Artillery Indicator."), true);
            sendState(player);
            return;
        }
        CompoundTag data = DesignatorData.get(player);
        // The remembered target is passed on only when it lies in the player's current dimension;
        // otherwise the integration receives null.
        boolean targetIsInCurrentDimension = data.getBoolean("HasTarget")
                && player.level().dimension().location().toString().equals(data.getString("TargetDimension"));
        BlockPos target = targetIsInCurrentDimension
                ? new BlockPos(data.getInt("TargetX"), data.getInt("TargetY"), data.getInt("TargetZ"))
                : null;
        // A null result means failure; true means depressed and false means lofted, matching the
        // message below.
        Boolean depressed = SuperbWarfareIntegration.toggleTrajectory(indicator, player, target);
        if (depressed == null) {
            player.displayClientMessage(Component.literal("Could not change trajectory; check the log."), true);
            sendState(player);
            return;
        }
        DesignatorData.setStoredItem(player, mapSlot, indicator);
        player.displayClientMessage(Component.literal("Artillery trajectory: " + (depressed ? "Depressed" : "Lofted")), true);
        sendState(player);
    }

    /**
     * Performs the same slot, dimension, height and border checks as `createTarget`, but accepts
     * only the artillery indicator and fires as well as aiming.
     */
    private static void fireArtillery(ServerPlayer player, DesignatorActionPayload payload) {
        int mapSlot = payload.mapSlot;
        if (!isValidMapSlot(player, mapSlot)) {
            sendState(player);
            return;
        }
        ItemStack stored = DesignatorData.getStoredItem(player, mapSlot);
        if (!"superbwarfare:artillery_indicator".equals(DesignatorData.getStoredItemId(player, mapSlot))) {
            player.displayClientMessage(Component.literal("Fire Artillery requires a Superb Warfare Artillery Indicator."), true);
            sendState(player);
            return;
        }
        if (!player.level().dimension().location().toString().equals(payload.dimension)) {
            player.displayClientMessage(Component.literal("The selected map location is not in your current dimension."), true);
            sendState(player);
            return;
        }
        if (payload.y < player.level().getMinBuildHeight() || payload.y >= player.level().getMaxBuildHeight()) {
            player.displayClientMessage(Component.literal("The selected map location has no known terrain height."), true);
            sendState(player);
            return;
        }
        BlockPos target = new BlockPos(payload.x, payload.y, payload.z);
        WorldBorder border = player.level().getWorldBorder();
        if (!border.isWithinBounds(target)) {
            player.displayClientMessage(Component.literal("The selected target is outside the world border."), true);
            sendState(player);
            return;
        }
        if (DesignatorData.createState(player).slots().get(mapSlot).connections().isEmpty()) {
            player.displayClientMessage(Component.literal("Connect the Artillery Indicator to an artillery unit first."), true);
            sendState(player);
            return;
        }
        // The target must be set on the stored indicator before firing so that the connected units
        // aim at this position.
        if (!SuperbWarfareIntegration.setTarget(stored, player, target)) {
            player.displayClientMessage(Component.literal("Could not set the artillery target; check the log."), true);
            sendState(player);
            return;
        }
        DesignatorData.setStoredItem(player, mapSlot, stored);
        int fired = SuperbWarfareIntegration.fireAvailableArtillery(player, stored);
        // When nothing fires, the target already written to the stored indicator stays, but the
        // player's last-target record is not updated.
        if (fired == 0) {
            player.displayClientMessage(Component.literal("No connected artillery can fire. Intelligent mortars cannot be fired here."), true);
            sendState(player);
            return;
        }

        CompoundTag data = DesignatorData.get(player);
        data.putBoolean("HasTarget", true);
        data.putInt("TargetX", payload.x);
        data.putInt("TargetY", payload.y);
        data.putInt("TargetZ", payload.z);
        data.putString("TargetDimension", player.level().dimension().location().toString());
        data.putLong("TargetExpiresAt", DesignatorData.targetExpiresAt(player));
        player.displayClientMessage(Component.literal("Fired " + fired + " artillery unit(s) at (" + payload.x + ", " + payload.y + ", " + payload.z + ")"), true);
        sendState(player);
    }

    /**
     * Sends a snapshot rebuilt from the player's data, so the client always gets the full state
     * rather than a change.
     */
    private static void sendState(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, DesignatorData.createState(player));
    }

    /**
     * Locator slots are 0 to 4.
     */
    private static boolean isValidMapSlot(ServerPlayer player, int mapSlot) {
        // An invalid index also shows the player a message; callers only resend state.
        if (mapSlot >= 0 && mapSlot < TargetState.SLOT_COUNT) {
            return true;
        }
        player.displayClientMessage(Component.literal("Invalid locator slot."), true);
        return false;
    }
}
