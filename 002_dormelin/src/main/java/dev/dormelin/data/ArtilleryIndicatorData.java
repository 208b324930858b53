/*
 * Keeps per-player indicator state in a compound under the player's persistent data: one stored
 * designator stack for each slot and one target with coordinates, dimension and expiry time.
 * Reading a slot moves the old single-slot key into slot 0, and any stored item that is not an
 * indicator goes back to the player. createState gathers every slot and the target into a
 * TargetStateMessage, which sendState sends only to that player. expireTargetIfNeeded clears the
 * target once its expiry time has passed.
 */
package dev.dormelin.data;

import dev.dormelin.XaeroArtilleryIndicator;
import dev.dormelin.client.ClientTargetState;
import dev.dormelin.client.LocatorSlotState;
import dev.dormelin.integration.SuperbWarfareIntegration;
import dev.dormelin.network.TargetStateMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;

public final class ArtilleryIndicatorData {
    private static final String DATA_KEY = "xaeroartilleryindicator";
    private static final String ITEM_TAG = "StoredIndicator";
    private static final String ARTILLERY_INDICATOR_ID = "superbwarfare:artillery_indicator";
    /**
     * 600 ticks, which is 30 seconds at the standard 20 ticks per second.
     */
    private static final long TARGET_LIFETIME_TICKS = 20L * 30L;
    /**
     * Caps the connection entries sent for each slot.
     */
    private static final int MAX_SYNCED_CONNECTIONS = 32;

    private ArtilleryIndicatorData() {
    }

    /**
     * Creates the subcompound on first access; callers write straight into the compound returned,
     * and those writes become the stored player data.
     */
    public static CompoundTag get(final Player player) {
        CompoundTag persistent = player.getPersistentData();
        // 10 is the NBT compound tag type
        if (!persistent.m_128425_(DATA_KEY, 10)) {
            persistent.m_128365_(DATA_KEY, new CompoundTag());
        }
        return persistent.m_128469_(DATA_KEY);
    }

    /**
     * The overloads without a slot argument act on slot 0.
     */
    public static ItemStack getStoredDesignator(final Player player) {
        return getStoredDesignator(player, 0);
    }

    public static ItemStack getStoredDesignator(final Player player, final int slot) {
        validateSlot(slot);
        final CompoundTag data = get(player);
        final String key = slotKey(slot);
        // Move a designator saved under the old single-slot key into slot 0
        if (slot == 0 && !data.m_128425_(key, 10) && data.m_128425_(ITEM_TAG, 10)) {
            // The legacy key is removed right after it is copied, so the move happens only once.
            data.m_128365_(key, data.m_128469_(ITEM_TAG).m_6426_());
            data.m_128473_(ITEM_TAG);
        }
        if (!data.m_128425_(key, 10)) {
            return ItemStack.f_41583_;
        }

        // A new stack is built from the NBT on each read, so changes to it are saved only by
        // passing it to setStoredDesignator.
        ItemStack stack = ItemStack.m_41712_(data.m_128469_(key));
        final String itemId = stack.m_41720_().m_204114_().m_205785_().m_135782_().toString();
        if (ARTILLERY_INDICATOR_ID.equals(itemId)) {
            return stack;
        }

        // Any other stored item is handed back to the player
        data.m_128473_(key);
        if (!stack.m_41619_()) {
            // If the item does not fit in the inventory, it is dropped for the player instead.
            if (!player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
        }
        // Because of this cleanup, a plain read can change both the stored data and the player's
        // inventory.
        return ItemStack.f_41583_;
    }

    public static boolean hasStoredDesignator(final Player player) {
        return !getStoredDesignator(player).m_41619_();
    }

    public static boolean hasStoredDesignator(final Player player, final int slot) {
        return !getStoredDesignator(player, slot).m_41619_();
    }

    /**
     * True as soon as any slot holds an indicator; each slot read may also run the migration and
     * cleanup above.
     */
    public static boolean hasStoredArtilleryIndicator(final ServerPlayer player) {
        for (int slot = 0; slot < ClientTargetState.SLOT_COUNT; slot++) {
            if (ARTILLERY_INDICATOR_ID.equals(getStoredDesignator(player, slot).m_41720_().m_204114_()
                    .m_205785_().m_135782_().toString())) {
                return true;
            }
        }
        return false;
    }

    public static void setStoredDesignator(final Player player, final ItemStack stack) {
        setStoredDesignator(player, 0, stack);
    }

    public static void setStoredDesignator(final Player player, final int slot, final ItemStack stack) {
        validateSlot(slot);
        // An empty stack removes the key, so later reads of that slot return an empty stack.
        if (stack.m_41619_()) {
            get(player).m_128473_(slotKey(slot));
        } else {
            get(player).m_128365_(slotKey(slot), stack.m_41739_(new CompoundTag()));
        }
        // Writing slot 0 also removes the legacy key, so a later read can never move stale data
        // over the new value.
        if (slot == 0) {
            get(player).m_128473_(ITEM_TAG);
        }
    }

    private static String slotKey(final int slot) {
        return "StoredIndicatorSlot" + slot;
    }

    private static void validateSlot(final int slot) {
        // Valid slots run from 0 to SLOT_COUNT - 1; anything else throws.
        if (slot < 0 || slot >= ClientTargetState.SLOT_COUNT) {
            throw new IllegalArgumentException("Invalid locator slot: " + slot);
        }
    }

    public static boolean hasTarget(final Player player) {
        return get(player).m_128471_("HasTarget");
    }

    public static void setTarget(final Player player, final int x, final int y, final int z, final String dimension) {
        CompoundTag data = get(player);
        data.m_128379_("HasTarget", true);
        data.m_128405_("TargetX", x);
        data.m_128405_("TargetY", y);
        data.m_128405_("TargetZ", z);
        data.m_128359_("TargetDimension", dimension);
        // Expiry is the current game time plus the lifetime: set at tick 1000, the target expires
        // at 1600.
        data.m_128356_("TargetExpiresAt", player.m_20194_().m_129783_().m_46467_() + TARGET_LIFETIME_TICKS);
    }

    /**
     * Returns true only when this call cleared the target. A target saved without an expiry gets a
     * full new lifetime instead of expiring.
     */
    public static boolean expireTargetIfNeeded(final ServerPlayer player) {
        final CompoundTag data = get(player);
        if (!data.m_128471_("HasTarget")) {
            return false;
        }
        final long gameTime = player.m_20194_().m_129783_().m_46467_();
        if (!data.m_128441_("TargetExpiresAt")) {
            data.m_128356_("TargetExpiresAt", gameTime + TARGET_LIFETIME_TICKS);
            return false;
        }
        // At the expiry tick itself the target is cleared.
        if (gameTime < data.m_128454_("TargetExpiresAt")) {
            return false;
        }
        clearTarget(player);
        return true;
    }

    /**
     * Removes every target key, so hasTarget reports false and createState sends zeros and an
     * empty dimension.
     */
    public static void clearTarget(final Player player) {
        CompoundTag data = get(player);
        data.m_128473_("HasTarget");
        data.m_128473_("TargetX");
        data.m_128473_("TargetY");
        data.m_128473_("TargetZ");
        data.m_128473_("TargetDimension");
        data.m_128473_("TargetExpiresAt");
    }

    public static TargetStateMessage createState(final ServerPlayer player) {
        final CompoundTag data = get(player);
        List<LocatorSlotState> slots = new ArrayList<>(ClientTargetState.SLOT_COUNT);
        for (int slot = 0; slot < ClientTargetState.SLOT_COUNT; slot++) {
            ItemStack stack = getStoredDesignator(player, slot);
            String itemId = stack.m_41619_() ? "" : stack.m_41720_().m_204114_().m_205785_().m_135782_().toString();
            // Fireable artillery is counted only for indicator items; other items count 0.
            int fireableCount = ARTILLERY_INDICATOR_ID.equals(itemId)
                    ? SuperbWarfareIntegration.countFireableArtillery(player, stack)
                    : 0;
            slots.add(new LocatorSlotState(
                    !stack.m_41619_(),
                    itemId,
                    getConnectedArtillery(player, slot),
                    fireableCount,
                    ARTILLERY_INDICATOR_ID.equals(itemId) && SuperbWarfareIntegration.isDepressed(stack)
            ));
        }
        return new TargetStateMessage(
                List.copyOf(slots),
                hasTarget(player),
                data.m_128451_("TargetX"),
                data.m_128451_("TargetY"),
                data.m_128451_("TargetZ"),
                data.m_128461_("TargetDimension")
        );
    }

    public static List<String> getConnectedArtillery(final ServerPlayer player) {
        return getConnectedArtillery(player, 0);
    }

    /**
     * Empty, non-indicator and tagless stacks give an empty list; otherwise one display text per
     * linked cannon, up to MAX_SYNCED_CONNECTIONS.
     */
    public static List<String> getConnectedArtillery(final ServerPlayer player, final int slot) {
        final ItemStack stack = getStoredDesignator(player, slot);
        if (stack.m_41619_() || !ARTILLERY_INDICATOR_ID.equals(stack.m_41720_().m_204114_()
                .m_205785_().m_135782_().toString()) || stack.m_41783_() == null) {
            return List.of();
        }
        final ListTag cannons = stack.m_41783_().m_128437_("Cannons", 10);
        final List<String> result = new ArrayList<>();
        for (int i = 0; i < cannons.size() && result.size() < MAX_SYNCED_CONNECTIONS; i++) {
            final String uuidText = cannons.m_128728_(i).m_128461_("UUID");
            result.add(getArtilleryDisplay(player, uuidText));
        }
        return List.copyOf(result);
    }

    /**
     * Checks every server level in turn and uses the first entity found; malformed UUID text gives
     * the invalid-link text, and a UUID not found in any level gives the unloaded text.
     */
    private static String getArtilleryDisplay(final ServerPlayer player, final String uuidText) {
        try {
            final UUID uuid = UUID.fromString(uuidText);
            for (final ServerLevel level : player.m_20194_().m_129785_()) {
                final Entity entity = level.m_8791_(uuid);
                if (entity != null) {
                    return entity.m_5446_().getString()
                            + " @ " + entity.m_20183_().m_123341_() + ", " + entity.m_20183_().m_123342_()
                            + ", " + entity.m_20183_().m_123343_();
                }
            }
            return "Unloaded artillery " + shortId(uuidText);
        } catch (final IllegalArgumentException exception) {
            return "Invalid artillery link";
        }
    }

    /**
     * Ids of 8 characters or fewer are returned whole.
     */
    private static String shortId(final String uuid) {
        return uuid.length() >= 8 ? uuid.substring(0, 8) : uuid;
    }

    /**
     * Rebuilds the full state on each call, so every send reflects the current slots, target and
     * artillery positions.
     */
    public static void sendState(final ServerPlayer player) {
        XaeroArtilleryIndicator.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), createState(player));
    }
}
