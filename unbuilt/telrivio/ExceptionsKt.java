package telrivio;

/** Utility functions related to exceptions. */
public abstract class ExceptionsKt extends ThrowableHelper {
  /**
   * This only forwards to ThrowableHelper and adds no behaviour of its own.
   */
  public static void addSuppressedException(final Throwable target, final Throwable suppressed) {
    ThrowableHelper.addSuppressedException(target, suppressed);
  }

  public static String stackTraceText(final Throwable e) {
    return ThrowableHelper.stackTraceText(e);
  }
}
