package unnamed;

/**
 * Clock that reads the system wall-clock time via {@link System#currentTimeMillis()}.
 */
public class SystemClockSource implements Clock {

  @Override
  public long currentMillis() {
    return System.currentTimeMillis();
  }
}
