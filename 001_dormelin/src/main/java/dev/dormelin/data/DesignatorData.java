/*
 * Keeps each player's designator state on the server in one compound inside the player's
 * persistent data. The compound holds one stored designator stack per slot and a single saved
 * target with an expiry game time. The slot getters read the compound and may migrate a legacy
 * entry, while the target helpers check, expire and clear the saved target. createState folds
 * everything into the TargetStatePayload sent to the client, including linked artillery lines
 * taken from stored artillery indicator stacks, and copy carries the compound over to a cloned
 * player.
 */
package dev.dormelin.data;

import dev.dormelin.client.LocatorSlotState;
import dev.dormelin.client.TargetState;
import dev.dormelin.integration.SuperbWarfareIntegration;
import dev.dormelin.network.TargetStatePayload;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.phys.Vec3;

public final class DesignatorData {
    private static final String DATA_KEY = "xaerotargetdesignator";
    /**
     * Legacy single-slot key: getStoredItem moves it into slot 0 on first read, and setStoredItem
     * for slot 0 deletes it.
     */
    private static final String STORED_ITEM_KEY = "Designator";
    private static final String PROJECT_EXPLOSIVE_DESIGNATOR = "projectexplosive:icbm";
    private static final String ARTILLERY_INDICATOR = "superbwarfare:artillery_indicator";
    /**
     * Limits how many linked cannons are described per slot, which bounds the size of the payload.
     */
    private static final int MAX_SYNCED_CONNECTIONS = 32;
    /**
     * 600 ticks is 30 seconds at the standard 20 ticks per second.
     */
    private static final long TARGET_LIFETIME_TICKS = 600L;

    private DesignatorData() {
    }

    public static CompoundTag get(Player player) {
        // Creates the compound on first access, so writes into the returned tag land in the
        // player's persistent data.
        CompoundTag persistentData = player.getPersistentData();
        if (!persistentData.contains(DATA_KEY)) {
            persistentData.put(DATA_KEY, new CompoundTag());
        }
        return persistentData.getCompound(DATA_KEY);
    }

    public static boolean hasDesignator(Player player) {
        return hasDesignator(player, 0);
    }

    public static boolean hasDesignator(Player player, int slot) {
        return !getStoredItem(player, slot).isEmpty();
    }

    public static ItemStack getStoredItem(Player player) {
        return getStoredItem(player, 0);
    }

    public static ItemStack getStoredItem(Player player, int slot) {
        validateSlot(slot);
        CompoundTag data = get(player);
        String key = storedItemKey(slot);

        // Migration runs only for slot 0 and only when the per-slot key is absent, so an existing
        // slot 0 entry is never overwritten.
        if (slot == 0 && !data.contains(key, Tag.TAG_COMPOUND) && data.contains(STORED_ITEM_KEY, Tag.TAG_COMPOUND)) {
            data.put(key, data.getCompound(STORED_ITEM_KEY).copy());
            data.remove(STORED_ITEM_KEY);
        }

        if (!data.contains(key, Tag.TAG_COMPOUND)) {
            return ItemStack.EMPTY;
        }

        // Unreadable data gives an empty stack. Items other than the two supported designators are
        // also reported as empty, but their tag stays stored.
        ItemStack stack = ItemStack.parseOptional(player.registryAccess(), data.getCompound(key));
        return isSupportedDesignator(stack) ? stack : ItemStack.EMPTY;
    }

    public static void setStoredItem(Player player, ItemStack stack) {
        setStoredItem(player, 0, stack);
    }

    public static void setStoredItem(Player player, int slot, ItemStack stack) {
        validateSlot(slot);
        CompoundTag data = get(player);
        String key = storedItemKey(slot);
        // An empty stack removes the slot key instead of saving an empty tag.
        if (stack.isEmpty()) {
            data.remove(key);
        } else {
            data.put(key, stack.save(player.registryAccess()));
        }
        // Any write to slot 0 retires the legacy key, so the old entry can't later be migrated
        // over the new value.
        if (slot == 0) {
            data.remove(STORED_ITEM_KEY);
        }
    }

    private static String storedItemKey(int slot) {
        return "DesignatorSlot" + slot;
    }

    private static void validateSlot(int slot) {
        if (slot < 0 || slot >= TargetState.SLOT_COUNT) {
            throw new IllegalArgumentException("Invalid locator slot: " + slot);
        }
    }

    public static boolean isSupportedDesignator(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }

        // The item's registry id string is compared against the two supported designator ids.
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        return PROJECT_EXPLOSIVE_DESIGNATOR.equals(itemId) || ARTILLERY_INDICATOR.equals(itemId);
    }

    public static String getStoredItemId(Player player) {
        return getStoredItemId(player, 0);
    }

    public static String getStoredItemId(Player player, int slot) {
        ItemStack stack = getStoredItem(player, slot);
        // Returns an empty string when the slot holds nothing supported; createState passes this
        // on as the slot's item id.
        return stack.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    private static boolean isArtilleryIndicator(Player player) {
        return ARTILLERY_INDICATOR.equals(getStoredItemId(player, 0));
    }

    private static boolean isArtilleryIndicator(Player player, int slot) {
        return ARTILLERY_INDICATOR.equals(getStoredItemId(player, slot));
    }

    private static List<String> getConnectedArtillery(ServerPlayer player) {
        return getConnectedArtillery(player, 0);
    }

    private static List<String> getConnectedArtillery(ServerPlayer player, int slot) {
        if (!isArtilleryIndicator(player, slot)) {
            return List.of();
        }

        CustomData customData = getStoredItem(player, slot).get(DataComponents.CUSTOM_DATA);
        if (customData == null) {
            return List.of();
        }

        CompoundTag itemData = customData.copyTag();
        // Reads the indicator's "Cannons" list. Each entry's "UUID" string becomes one readable
        // line, and reading stops after 32 lines.
        ListTag cannons = itemData.getList("Cannons", Tag.TAG_COMPOUND);
        List<String> connections = new ArrayList<>();
        for (int index = 0; index < cannons.size() && connections.size() < MAX_SYNCED_CONNECTIONS; index++) {
            connections.add(describeArtillery(player, cannons.getCompound(index).getString("UUID")));
        }
        return List.copyOf(connections);
    }

    /**
     * The tick handler uses this to decide whether periodic resyncs are needed.
     */
    public static boolean hasStoredArtilleryIndicator(ServerPlayer player) {
        for (int slot = 0; slot < TargetState.SLOT_COUNT; slot++) {
            if (isArtilleryIndicator(player, slot)) {
                return true;
            }
        }
        return false;
    }

    private static String describeArtillery(ServerPlayer player, String id) {
        // Every server level is searched; the first match gives the entity's name and block
        // position, such as "Name @ 10, 64, -3".
        try {
            UUID uuid = UUID.fromString(id);
            for (ServerLevel level : player.getServer().getAllLevels()) {
                Entity entity = level.getEntity(uuid);
                if (entity != null) {
                    return entity.getDisplayName().getString()
                        + " @ " + entity.blockPosition().getX()
                        + ", " + entity.blockPosition().getY()
                        + ", " + entity.blockPosition().getZ();
                }
            }
            // When no level has the entity loaded, only the first eight characters of the id are
            // shown.
            return "Unloaded artillery " + (id.length() > 8 ? id.substring(0, 8) : id);
        } catch (IllegalArgumentException exception) {
            return "Invalid artillery link";
        }
    }

    public static boolean hasTarget(Player player) {
        return get(player).getBoolean("HasTarget");
    }

    public static boolean targetIsNear(Player player, String dimension, Vec3 impact, double radius) {
        CompoundTag data = get(player);
        if (!data.getBoolean("HasTarget") || !dimension.equals(data.getString("TargetDimension"))) {
            return false;
        }
        // Distance is horizontal only, measured from the block centre (+0.5); Y is ignored. For
        // example, a target at 0,0 and an impact at x=20.5, z=24.5 give dx=-20 and dz=-24, so
        // 400+576=976 ≤ 1024 and the impact is within radius 32.
        double dx = data.getInt("TargetX") + 0.5D - impact.x;
        double dz = data.getInt("TargetZ") + 0.5D - impact.z;
        return dx * dx + dz * dz <= radius * radius;
    }

    public static void clearTarget(Player player) {
        CompoundTag data = get(player);
        // Removes the expiry along with the position, so the next saved target starts with a fresh
        // lifetime.
        data.remove("HasTarget");
        data.remove("TargetX");
        data.remove("TargetY");
        data.remove("TargetZ");
        data.remove("TargetDimension");
        data.remove("TargetExpiresAt");
    }

    /**
     * Uses overworld game time, the same clock that expireTargetIfNeeded compares against.
     */
    public static long targetExpiresAt(Player player) {
        return player.getServer().overworld().getGameTime() + TARGET_LIFETIME_TICKS;
    }

    public static boolean expireTargetIfNeeded(ServerPlayer player) {
        CompoundTag data = get(player);
        if (!data.getBoolean("HasTarget")) {
            return false;
        }

        long gameTime = player.getServer().overworld().getGameTime();
        // A target without an expiry is given a full lifetime from this tick instead of expiring
        // at once.
        if (!data.contains("TargetExpiresAt")) {
            data.putLong("TargetExpiresAt", gameTime + TARGET_LIFETIME_TICKS);
            return false;
        }

        // The target is cleared on the first tick whose game time reaches the stored value.
        if (gameTime < data.getLong("TargetExpiresAt")) {
            return false;
        }

        // Returns true only when a target was just cleared, so the caller knows to resync the
        // client.
        clearTarget(player);
        return true;
    }

    public static TargetStatePayload createState(ServerPlayer player) {
        CompoundTag data = get(player);
        List<LocatorSlotState> slots = new ArrayList<>(TargetState.SLOT_COUNT);
        for (int slot = 0; slot < TargetState.SLOT_COUNT; slot++) {
            // Empty or non-artillery slots report a count of 0 and trajectory false;
            // SuperbWarfareIntegration is consulted only for a loaded artillery indicator.
            boolean loaded = hasDesignator(player, slot);
            slots.add(new LocatorSlotState(
                loaded,
                getStoredItemId(player, slot),
                getConnectedArtillery(player, slot),
                loaded && isArtilleryIndicator(player, slot)
                    ? SuperbWarfareIntegration.countFireableArtillery(player, getStoredItem(player, slot))
                    : 0,
                loaded && isArtilleryIndicator(player, slot) && SuperbWarfareIntegration.isDepressed(getStoredItem(player, slot))
            ));
        }
        // Missing target keys read as 0 and "", so a cleared target still yields a complete
        // payload with hasTarget false.
        return new TargetStatePayload(
            List.copyOf(slots),
            hasTarget(player),
            data.getInt("TargetX"),
            data.getInt("TargetY"),
            data.getInt("TargetZ"),
            data.getString("TargetDimension")
        );
    }

    public static void copy(Player original, Player clone) {
        CompoundTag originalData = original.getPersistentData();
        // Copies only when the original has data; otherwise the clone keeps whatever data it
        // already has.
        if (originalData.contains(DATA_KEY)) {
            clone.getPersistentData().put(DATA_KEY, originalData.getCompound(DATA_KEY).copy());
        }
    }
}
