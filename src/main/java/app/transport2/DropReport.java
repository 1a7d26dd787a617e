/*
 * Protobuf-annotated message with a name under tag 1 and a list of LogEventDropped under tag 2.
 * The builder defaults the name to "" and the events to an empty list, and instances are created
 * only through it.
 */
package app.transport2;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.firebase.encoders.proto.Protobuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DropReport
{
  private static final DropReport DEFAULT = new DropReportBuilder().build();

  private final String name;

  private final List<LogEventDropped> events;

  DropReport(String name, List<LogEventDropped> events)
  {
    this.name = name;
    this.events = events;
  }

  /**
   * A builder for DropReport objects.
   */
  public static final class DropReportBuilder
  {

    private String name = "";
    /**
     * build() wraps this list rather than copying it, so later changes to the builder's list or to
     * a list given to setEvents show through in a DropReport already built.
     */
    private List<LogEventDropped> events = new ArrayList<>();

    /**
     * Default constructor.
     */
    DropReportBuilder()
    {
    }

    /**
     * Builds the message.
     */
    public DropReport build()
    {
      // Collections.unmodifiableList throws NullPointerException on null, so calling
      // setEvents(null) makes this call fail.
      return new DropReport(name, Collections.unmodifiableList(events));
    }

    /**
     * Sets the value of the field events.
     */
    public DropReportBuilder setEvents(List<LogEventDropped> events)
    {
      // Replaces the list reference instead of copying its elements, so the caller's list becomes
      // the backing store of every later build().
      this.events = events;
      return this;
    }

    /**
     * Sets the value of the field name.
     */
    public DropReportBuilder setName(String name)
    {
      // The name is stored without checks, so null is accepted and replaces the "" default.
      this.name = name;
      return this;
    }

  }

  public static DropReportBuilder newBuilder()
  {
    return new DropReportBuilder();
  }

  @Protobuf(tag = 2)
  public List<LogEventDropped> getEvents()
  {
    return events;
  }

  @Protobuf(tag = 1)
  public String getName()
  {
    return name;
  }

}
