/*
 * Protobuf-annotated message with one QuotaWindow field under tag 1. It is built through
 * ClientInfoBuilder, and its package-private constructor keeps outside code on that path.
 */
package app.transport2;

import com.google.firebase.encoders.proto.Protobuf;

public final class ClientInfo
{
  /**
   * Built with no setters, so its quota is null.
   */
  private static final ClientInfo DEFAULT = new ClientInfoBuilder().build();

  private final QuotaWindow quota;

  ClientInfo(QuotaWindow quota)
  {
    this.quota = quota;
  }

  /**
   * A builder for ClientInfo objects.
   */
  public static final class ClientInfoBuilder
  {

    /**
     * Starts null, so build() without setQuota yields a ClientInfo whose getQuota returns null.
     */
    private QuotaWindow quota = null;

    /**
     * Default constructor.
     */
    ClientInfoBuilder()
    {
    }

    /**
     * Builds the Message.
     */
    public ClientInfo build()
    {
      return new ClientInfo(quota);
    }

    /**
     * Sets the value of the field quota.
     */
    public ClientInfoBuilder setQuota(QuotaWindow quota)
    {
      this.quota = quota;
      return this;
    }
  }

  public static ClientInfoBuilder newBuilder()
  {
    return new ClientInfoBuilder();
  }

  @Protobuf(tag = 1)
  public QuotaWindow getQuota()
  {
    return quota;
  }

}
