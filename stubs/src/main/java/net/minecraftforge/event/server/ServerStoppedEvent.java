// Stand-in for Minecraft Forge 47: only what dmzutils calls.
package net.minecraftforge.event.server;

public class ServerStoppedEvent extends net.minecraftforge.eventbus.api.Event {
}
