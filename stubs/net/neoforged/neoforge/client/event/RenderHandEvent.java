// Stand-in for NeoForge: posted on the game's bus just before a first-person hand renders.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public final class RenderHandEvent extends Event
{
}
