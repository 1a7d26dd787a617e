package app.model;

import com.galdanor.deviceapi.entities.BatteryState;

/**
 * Battery voltage of the vehicle and whether it is low.
 */
public final class BatteryLevel
{
  private final Float level;

  private final BatteryState state;

  public BatteryLevel(Float level, BatteryState state)
  {
    this.level = level;
    this.state = state;
  }
}
