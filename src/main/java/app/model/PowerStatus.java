package app.model;

public final class PowerStatus
{
  /**
   * Nullable power status.
   */
  private Integer powerStatus;

  /**
   * Property of the {@link #powerStatus} field.
   *
   * @return property of the {@link #powerStatus} field.
   */
  public final Integer getPowerStatus()
  {
    return powerStatus;
  }

}
