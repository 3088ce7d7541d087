// Stand-in for the Bukkit API (stubs/): runs tasks in real time, 20 ticks a second. Async tasks run on
// the scheduler's own thread; sync tasks are handed to the server's main thread.
package org.bukkit.scheduler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor();
	private final BlockingQueue<Runnable> mainThread;

	public BukkitScheduler(BlockingQueue<Runnable> mainThread) {
		this.mainThread = mainThread;
	}

	/**
	 * Returns no task id, unlike Bukkit, so tasks cannot be cancelled.
	 */
	public void scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		clock.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS);
	}

	public void scheduleSyncDelayedTask(Plugin plugin, final Runnable task, long delay) {
		clock.schedule(() -> mainThread.add(task), delay * 50, TimeUnit.MILLISECONDS);
	}

	public void shutdown() {
		clock.shutdownNow();
	}
}
