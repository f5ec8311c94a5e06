/*
 * Thread that runs a supplied Runnable and carries a cancellation flag that callers can set and
 * query.
 */
package com.melsalia.mixsdk.utils;

public class RunnableThread extends Thread {
    private boolean cancelled;
    private Runnable task;

    public RunnableThread() {
        this.cancelled = false;
    }

    public RunnableThread(Runnable runnable) {
        this.cancelled = false;
        this.task = runnable;
    }

    @Override
    public void run() {
        this.task.run();
    }

    /**
     * Only sets the flag; run never checks it, and callers read it back through isCancelled.
     */
    public void cancel() {
        this.cancelled = true;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }
}
