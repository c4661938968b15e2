/*
 * Runs execute under a temporary thread name, then restores the previous name and calls onFinish
 * even when execute throws.
 */
package cache;

public abstract class NamedRunnable implements Runnable {
  public final String threadName;

  public NamedRunnable(String threadName) {
    this.threadName = threadName;
  }

  @Override
  public final void run() {
    String name = Thread.currentThread().getName();
    Thread.currentThread().setName(threadName);
    try {
      execute();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      onInterrupted(e);
    } finally {
      Thread.currentThread().setName(name);
      onFinish();
    }
  }

  public abstract void execute() throws InterruptedException;

  public abstract void onFinish();

  public abstract void onInterrupted(InterruptedException e);
}
