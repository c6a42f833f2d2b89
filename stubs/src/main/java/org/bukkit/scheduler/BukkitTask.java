// Stand-in for the Minecraft server (Bukkit API): a task that the scheduler runs every period ticks.
package org.bukkit.scheduler;

public class BukkitTask {

    private final Runnable task;
    private final long period;
    private long next;
    private boolean cancelled;

    BukkitTask(Runnable task, long next, long period) {
        this.task = task;
        this.next = next;
        this.period = period;
    }

    void tick(long now) {
        if (!cancelled && now >= next) {
            next = now + period;
            task.run();
        }
    }

    boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }
}
