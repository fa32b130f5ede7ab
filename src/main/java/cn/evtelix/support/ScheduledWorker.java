/*
 * Keeps at most one repeating task: starting a new one cancels the old one first, and both methods
 * lock the worker so future stays consistent.
 */
package cn.evtelix.support;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task at a fixed rate on its own threads until cancel; it may be started again after.
 */
public class ScheduledWorker {
    private final ScheduledExecutorService executor;
    private ScheduledFuture<?> future;

    public ScheduledWorker(int threads) {
        executor = Executors.newScheduledThreadPool(threads);
    }

    public synchronized void invokeAtFixedRate(Runnable task, long initialDelay, long period, TimeUnit unit) {
        cancel();
        future = executor.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    public synchronized void cancel() {
        if (future != null) {
            // false lets a run already in progress finish; no later runs start, and the executor
            // is kept for the next invokeAtFixedRate.
            future.cancel(false);
            future = null;
        }
    }
}
