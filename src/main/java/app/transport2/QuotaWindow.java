/*
 * Protobuf-annotated message with two long values, maxEvents under tag 1 and windowMillis under
 * tag 2. It is created through QuotaWindowBuilder, whose fields default to 0, and is then usually
 * placed into a ClientInfo.
 */
package app.transport2;

import com.google.firebase.encoders.proto.Protobuf;

public final class QuotaWindow
{
  /**
   * Built with no setters, so both of its values are 0.
   */
  private static final QuotaWindow DEFAULT = new QuotaWindowBuilder().build();

  private final long maxEvents;

  private final long windowMillis;

  QuotaWindow(long maxEvents, long windowMillis)
  {
    this.maxEvents = maxEvents;
    this.windowMillis = windowMillis;
  }

  /**
   * A builder for QuotaWindow objects.
   */
  public static final class QuotaWindowBuilder
  {
    private long maxEvents = 0;
    private long windowMillis = 0;

    /**
     * Default constructor.
     */
    QuotaWindowBuilder()
    {
    }

    /**
     * Builds the message.
     */
    public QuotaWindow build()
    {
      // Values pass through unchecked, so zero and negative numbers are accepted. For example,
      // setMaxEvents(100).setWindowMillis(60000).build() gives a window with 100 and 60000.
      return new QuotaWindow(maxEvents, windowMillis);
    }

    /**
     * Sets the value of the field maxEvents.
     */
    public QuotaWindowBuilder setMaxEvents(long maxEvents)
    {
      this.maxEvents = maxEvents;
      return this;
    }

    /**
     * Sets the value of the field windowMillis.
     */
    public QuotaWindowBuilder setWindowMillis(long windowMillis)
    {
      // Setters return this, so calls chain in any order and the last value set for a field wins.
      this.windowMillis = windowMillis;
      return this;
    }

  }

  public static QuotaWindowBuilder newBuilder()
  {
    return new QuotaWindowBuilder();
  }

  @Protobuf(tag = 1)
  public long getMaxEvents()
  {
    return maxEvents;
  }

  @Protobuf(tag = 2)
  public long getWindowMillis()
  {
    return windowMillis;
  }

}
