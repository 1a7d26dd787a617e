package app.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * JSON keys are "ts" and "pids".
 */
public final class PidList
{

  /**
   * Количество
   */
  private final Integer count;

  /**
   * Время
   */
  @SerializedName("ts")
  private final Float timestamp;

  /**
   * Массив значений
   */
  @SerializedName("pids")
  private final List<PidRecord> pidList;

  /**
   * The cast is unchecked and keeps the caller's list; the list is not copied.
   */
  public PidList(Integer count, Float timestamp, List<? extends PidRecord> pidList)
  {
    this.count = count;
    this.timestamp = timestamp;
    this.pidList = (List<PidRecord>) pidList;
  }

  /**
   * Property of the {@link #pidList} field.
   *
   * @return property of the {@link #pidList} field.
   */
  public final List<PidRecord> getPidList()
  {
    // Can return null; no empty fallback.
    return pidList;
  }

}
