/*
 * Runs a given Runnable on its own thread and carries a flag that safeDestory sets and isDestory
 * reads; run itself never checks that flag.
 */
package com.melsalia.utils;

public class DestroyableThread extends Thread {

    private boolean isDestory = false;
    private Runnable runnable;

    public boolean isDestory() {
        return isDestory;
    }

    public DestroyableThread() {

    }

    public DestroyableThread(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }

    public void safeDestory(){

        isDestory = true;
    }

}
