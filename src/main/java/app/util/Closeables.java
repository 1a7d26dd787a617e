/*
 * Closes a resource after work that may have failed, ignoring a null resource. If a throwable is
 * given, any failure from close is added to it as suppressed instead of being thrown; otherwise a
 * close failure propagates.
 */
package app.util;

import compat.AutoCloseableCompat;
import exceptions.Throwables;

public final class Closeables
{
  public static void closeSuppressed(AutoCloseable closeable, Throwable throwable)
  {
    if (closeable != null)
    {
      if (throwable != null) try
      {
        AutoCloseableCompat.close(closeable);
      }
      catch (Throwable t)
      {
        Throwables.addSuppressed(throwable, t);
      }
      else
      {
        AutoCloseableCompat.close(closeable);
      }

    }
  }
}
