// Stand-in for NeoForge's IPayloadContext: who a payload came to, and the main thread's work queue.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sender on the server, the client player on the client. */
    Player player();

    void enqueueWork(Runnable task);
}
