/*
 * Formats and writes Android log messages under tags prefixed with "TRuntime.". Each method checks
 * Log.isLoggable for its level first, so String.format is skipped when that level is off.
 */
package app.logging;

import android.util.Log;

/**
 * Вспомогательный класс для логирования сообщений.
 */
public final class TLog
{
  /**
   * For example, tag "Sync" becomes "TRuntime.Sync"; the level check and the write both use this
   * prefixed tag.
   */
  private static String tagFor(String tag)
  {
    return "TRuntime." + tag;
  }


  public static void logDebug(String tag, String message, Object arg)
  {
    String logTag = tagFor(tag);
    if (Log.isLoggable(logTag, Log.DEBUG))
    {
      Log.d(logTag, String.format(message, arg));
    }
  }


  public static void logDebugArgs(String tag, String message, Object... args)
  {
    String logTag = tagFor(tag);
    if (Log.isLoggable(logTag, Log.DEBUG))
    {
      Log.d(logTag, String.format(message, args));
    }
  }


  public static void logInfo(String tag, String message, Object arg)
  {
    String logTag = tagFor(tag);
    if (Log.isLoggable(logTag, Log.INFO))
    {
      Log.i(logTag, String.format(message, arg));
    }
  }


  public static void logWarning(String tag, String message, Object arg)
  {
    String logTag = tagFor(tag);
    if (Log.isLoggable(logTag, Log.WARN))
    {
      Log.w(logTag, String.format(message, arg));
    }
  }


  /**
   * Unlike the other methods, this logs the message as given without String.format, and passes the
   * throwable along.
   */
  public static void logError(String tag, String message, Throwable throwable)
  {
    String logTag = tagFor(tag);
    if (Log.isLoggable(logTag, Log.ERROR))
    {
      Log.e(logTag, message, throwable);
    }
  }
}
