/*
 * Protobuf-annotated message with a start time under tag 1 and an end time under tag 2, both as
 * long milliseconds. It is created through TimeWindowBuilder, whose fields default to 0, and is
 * used as the window of a LogRequest.
 */
package app.transport2;

import com.google.firebase.encoders.proto.Protobuf;

public final class TimeWindow
{
  /**
   * Built with no setters, so both start and end are 0.
   */
  private static final TimeWindow DEFAULT = new TimeWindowBuilder().build();

  private final long startMillis;

  private final long endMillis;

  TimeWindow(long startMillis, long endMillis)
  {
    this.startMillis = startMillis;
    this.endMillis = endMillis;
  }

  /**
   * A builder for TimeWindow objects.
   */
  public static final class TimeWindowBuilder
  {
    private long startMillis = 0;
    private long endMillis = 0;

    /**
     * Default constructor.
     */
    TimeWindowBuilder()
    {
    }

    /**
     * Builds the message.
     */
    public TimeWindow build()
    {
      // Nothing checks that start is not after end. For example,
      // setStartMillis(500).setEndMillis(100).build() is accepted as is.
      return new TimeWindow(startMillis, endMillis);
    }

    /**
     * Sets the value of the field endMillis.
     */
    public TimeWindowBuilder setEndMillis(long endMillis)
    {
      this.endMillis = endMillis;
      return this;
    }

    /**
     * Sets the value of the field startMillis.
     */
    public TimeWindowBuilder setStartMillis(long startMillis)
    {
      // Returns this, so start and end can be set in either order before build().
      this.startMillis = startMillis;
      return this;
    }
  }

  public static TimeWindowBuilder newBuilder()
  {
    return new TimeWindowBuilder();
  }

  @Protobuf(tag = 1)
  public long getStartMillis()
  {
    return startMillis;
  }

  @Protobuf(tag = 2)
  public long getEndMillis()
  {
    return endMillis;
  }

}
