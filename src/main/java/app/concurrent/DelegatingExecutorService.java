/*
 * Presents a ThreadPoolExecutor through the ExecutorService interface and forwards every call,
 * toString included, to it unchanged. Futures, results and exceptions all come straight from the
 * wrapped pool, and its shutdown and termination state are the only ones there are.
 */
package app.concurrent;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DelegatingExecutorService implements ExecutorService {
  /**
   * Ten seconds expressed in milliseconds, i.e. 10000.
   */
  public static final long SHUTDOWN_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10);
  public static volatile int instanceCount;
  /**
   * Typed as ExecutorService, although the constructor accepts only a ThreadPoolExecutor, so no
   * other executor kind can be wrapped.
   */
  public final ExecutorService delegate;

  public DelegatingExecutorService(ThreadPoolExecutor delegate) {
    this.delegate = delegate;
  }

  @Override
  public List<Runnable> shutdownNow() {
    // Returns the tasks the pool had queued but not yet started.
    return delegate.shutdownNow();
  }

  @Override
  public void shutdown() {
    delegate.shutdown();
  }

  @Override
  public Future<?> submit(Runnable task) {
    return delegate.submit(task);
  }

  @Override
  public <T> Future<T> submit(Callable<T> task) {
    return delegate.submit(task);
  }

  @Override
  public <T> Future<T> submit(Runnable task, T result) {
    return delegate.submit(task, result);
  }

  @Override
  public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks)
      throws InterruptedException {
    // Blocks until every task has finished, whether normally or by throwing. The returned futures
    // are the pool's own.
    return delegate.invokeAll(tasks);
  }

  @Override
  public <T> List<Future<T>> invokeAll(
      Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
      throws InterruptedException {
    return delegate.invokeAll(tasks, timeout, unit);
  }

  @Override
  public <T> T invokeAny(Collection<? extends Callable<T>> tasks)
      throws InterruptedException, ExecutionException {
    return delegate.invokeAny(tasks);
  }

  @Override
  public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    return delegate.invokeAny(tasks, timeout, unit);
  }

  @Override
  public String toString() {
    return delegate.toString();
  }

  @Override
  public void execute(Runnable command) {
    // Unlike submit, an exception thrown by the command is not captured in a future.
    delegate.execute(command);
  }

  @Override
  public boolean isShutdown() {
    return delegate.isShutdown();
  }

  @Override
  public boolean isTerminated() {
    return delegate.isTerminated();
  }

  @Override
  public boolean awaitTermination(long l, TimeUnit timeUnit) throws InterruptedException {
    // Returns false if l units of timeUnit pass before the pool terminates; it can only become
    // true after shutdown or shutdownNow.
    return delegate.awaitTermination(l, timeUnit);
  }
}
