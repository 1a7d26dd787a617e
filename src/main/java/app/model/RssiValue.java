package app.model;

import java.util.Objects;

/**
 * Signal strength the device reports with each keep-alive; a repeated reading compares equal, so
 * only a change is passed on.
 */
public final class RssiValue
{
  private Integer rssi;

  @Override
  public boolean equals(Object other)
  {
    return other instanceof RssiValue && Objects.equals(rssi, ((RssiValue) other).rssi);
  }

  @Override
  public int hashCode()
  {
    return Objects.hashCode(rssi);
  }
}
