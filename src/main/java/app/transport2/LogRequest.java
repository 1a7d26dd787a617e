/*
 * Top-level Protobuf-annotated request that combines a TimeWindow (tag 1), a list of DropReport
 * (tag 2), a ClientInfo (tag 3) and a log source string (tag 4). Callers build QuotaWindow into
 * ClientInfo, add TimeWindow and drop reports through LogRequestBuilder, then call toProtobuf to
 * get bytes from ProtoEncoder.encode.
 */
package app.transport2;

import encoding.ProtoEncoder;

import com.google.firebase.encoders.proto.Protobuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogRequest
{

  private static final LogRequest DEFAULT = new LogRequestBuilder().build();

  private final TimeWindow window;

  private final List<DropReport> dropReports;

  private final ClientInfo clientInfo;

  private final String logSource;

  LogRequest(
      TimeWindow window,
      List<DropReport> dropReports,
      ClientInfo clientInfo,
      String logSource)
  {
    this.window = window;
    this.dropReports = dropReports;
    this.clientInfo = clientInfo;
    this.logSource = logSource;
  }

  /**
   * A builder for LogRequest objects.
   */
  public static final class LogRequestBuilder
  {

    private TimeWindow window = null;
    /**
     * This single ArrayList lives as long as the builder and is shared by every LogRequest it
     * builds.
     */
    private List<DropReport> dropReports = new ArrayList<>();
    private ClientInfo clientInfo = null;
    private String logSource = "";

    /**
     * Default constructor.
     */
    LogRequestBuilder()
    {
    }

    /**
     * Adds a drop report.
     */
    public LogRequestBuilder addDropReport(DropReport dropReport)
    {
      // This appends to the shared builder list. For example: add report A, build r1, add report
      // B, and r1.getDropReports().size() is then 2, because r1 holds a view of this same list.
      dropReports.add(dropReport);
      return this;
    }

    /**
     * Builds the message.
     */
    public LogRequest build()
    {
      // window and clientInfo stay null and logSource stays "" unless their setters were called
      // first.
      return new LogRequest(
          window, Collections.unmodifiableList(dropReports), clientInfo, logSource);
    }

    /**
     * Sets the value of the field logSource.
     */
    public LogRequestBuilder setLogSource(String logSource)
    {
      this.logSource = logSource;
      return this;
    }

    /**
     * Sets the value of the field clientInfo.
     */
    public LogRequestBuilder setClientInfo(ClientInfo clientInfo)
    {
      this.clientInfo = clientInfo;
      return this;
    }

    /**
     * Sets the value of the field window.
     */
    public LogRequestBuilder setWindow(TimeWindow window)
    {
      this.window = window;
      return this;
    }
  }

  public static LogRequestBuilder newBuilder()
  {
    return new LogRequestBuilder();
  }

  @Protobuf(tag = 1)
  public TimeWindow getWindow()
  {
    return window;
  }

  @Protobuf(tag = 2)
  public List<DropReport> getDropReports()
  {
    return dropReports;
  }

  @Protobuf(tag = 3)
  public ClientInfo getClientInfo()
  {
    return clientInfo;
  }

  @Protobuf(tag = 4)
  public String getLogSource()
  {
    return logSource;
  }

  /**
   * Passes this object to ProtoEncoder.encode and returns the resulting bytes.
   */
  public byte[] toProtobuf()
  {
    return ProtoEncoder.encode(this);
  }

}
