/*
 * Depending on which constructor built it, the thread's run either lowers its own priority to 9
 * and then runs the given runnable, or invokes a Kotlin Function0.
 */
package app.concurrent;

import android.os.Process;

import kotlin.jvm.functions.Function0;

import threading.PriorityThreadFactory;

public final class PriorityThread extends Thread {
    // 0: runs the given runnable at lowered priority, 1: invokes the function
    public final int mode;
    /**
     * In mode 1 this holds the Function0 that run casts and invokes.
     */
    public final Object task;

    public PriorityThread(PriorityThreadFactory factory, Runnable runnable) {
        super(runnable);
        mode = 0;
        this.task = factory;
    }
    public PriorityThread(Function0 function) {
        super();
        mode = 1;
        this.task = function;
    }
    @Override
    public void run() {
        switch (mode){
            case 0:
                // Set inside run so it applies to the new thread itself, because the one-argument
                // Process.setThreadPriority changes the calling thread.
                Process.setThreadPriority(9);
                super.run();
                break;
            default:
                ((Function0)task).invoke();
                break;
        }
    }
}
