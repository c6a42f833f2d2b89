// Stand-in for the Minecraft server (Bukkit API): runs timer tasks on the server's tick, 20 ticks a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long ticks;

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        final BukkitTask timer = new BukkitTask(task, ticks + delay, period);
        tasks.add(timer);
        return timer;
    }

    public void tick() {
        ticks++;
        new ArrayList<>(tasks).forEach(task -> task.tick(ticks));
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
