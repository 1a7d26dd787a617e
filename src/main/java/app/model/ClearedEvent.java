package app.model;

import java.util.concurrent.TimeUnit;

import com.google.gson.annotations.SerializedName;

public final class ClearedEvent
{
  /**
   * The flag is stored as an integer; only 1 counts as cleared.
   */
  @SerializedName("cleared")
  private Integer cleared;

  /**
   * Время в секундах
   */
  @SerializedName("start")
  private Double start;

  /**
   * Длительность в секундах
   */
  @SerializedName("duration")
  private Long duration;

  /**
   * Duration in milliseconds.
   *
   * @return duration in milliseconds.
   */
  public final long getDurationMillis()
  {
    // Seconds to milliseconds; a null duration gives 0, e.g. 5 becomes 5000.
    return TimeUnit.SECONDS.toMillis(duration == null ? 0L : duration.longValue());
  }

  /**
   * Start time in milliseconds.
   *
   * @return start time in milliseconds.
   */
  public final long getStartMillis()
  {
    // Fractional seconds are truncated to whole milliseconds, e.g. 1.2345 becomes 1234; null gives
    // 0.
    return (long) ((start == null ? 0.0 : start.doubleValue()) * 1000L);
  }

  public final boolean isCleared()
  {
    // Null or any value other than 1 reads as not cleared.
    return (cleared == null ? 0 : cleared.intValue()) == 1;
  }

  public final void setCleared(boolean value)
  {
    // Writes 1 or 0, so isCleared reads back the same value.
    cleared = value ? 1 : 0;
  }
}
