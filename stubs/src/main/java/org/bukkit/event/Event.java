// Stand-in for the Minecraft server (Bukkit API): something that happens, which a handler may cancel.
package org.bukkit.event;

/**
 * Every event can be cancelled here, but in Bukkit only Cancellable events can.
 */
public class Event {

    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
