// Stand-in for Forge's PacketDistributor: where a message goes, to one player's client or to the server.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> player) {
        return new PacketTarget((ServerPlayer) player.get());
    }

    public PacketTarget noArg() {
        return new PacketTarget(null);
    }

    /** The player whose client receives it, or null for the server. */
    public record PacketTarget(ServerPlayer player) {
    }
}
