/*
 * Calls the subclass's update() over and over on a background thread until stop() is called. Each
 * pass stores how long that update took, in milliseconds, for getFrameTime.
 */
package com.quarizo.gravity.controller;

public abstract class GameThreadContainer {

    private Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (running) {
                long start = System.currentTimeMillis();
                update();
                frameTime = System.currentTimeMillis() - start;
            }
        }
    });

    /**
     * Volatile, so the loop thread sees stop() called from another thread.
     */
    private volatile boolean running;
    /**
     * Holds a whole number of milliseconds; it is volatile so other threads can read the loop
     * thread's latest value.
     */
    private volatile double frameTime;

    public void run() {
        // The flag is set before the thread starts so the loop does not exit on its first check.
        running = true;
        // Each call creates and starts a new thread, so the loop can run again after a stop().
        this.thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    long start = System.currentTimeMillis();
                    update();
                    frameTime = System.currentTimeMillis() - start;
                }
            }
        });
        thread.start();
    }

    public void stop() {
        // The loop ends only after the update now running returns; the thread is not interrupted
        // or joined.
        running = false;
    }

    public double getFrameTime() {
        return frameTime;
    }

    public abstract void update();
}
