/*
 * Creates threads through a PriorityThreadFactory, wrapping each runnable before handing it over
 * and naming each thread from a prefix and a counter kept per factory.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import threading.PriorityThreadFactory;
import threading.WrappingRunnable;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadConstants priority;
    public final boolean daemon;
    public final String prefix;
    /**
     * Shared by all threads this factory makes; getAndIncrement keeps the numbers distinct even
     * when newThread runs concurrently.
     */
    public final AtomicInteger threadCount = new AtomicInteger();
    public final ThreadFactory delegate;
    public NamedThreadFactory(PriorityThreadFactory delegate, String prefix, boolean daemon) {
        this.delegate = delegate;
        this.prefix = prefix;
        this.priority = ThreadConstants.DEFAULT_PRIORITY;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread result = delegate.newThread(new WrappingRunnable(this, runnable, 1));
        // With prefix "source", the first thread is named glide-source-thread-0 and the next
        // glide-source-thread-1.
        result.setName("glide-" + prefix + "-thread-" + threadCount.getAndIncrement());
        return result;
    }
}
