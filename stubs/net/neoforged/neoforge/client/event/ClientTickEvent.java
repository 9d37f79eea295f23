// Stand-in for NeoForge: the client tick events the host posts on the game's bus.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event
{
    /**
     * Posted once the client has finished a tick.
     */
    public static final class Post extends ClientTickEvent
    {
    }
}
