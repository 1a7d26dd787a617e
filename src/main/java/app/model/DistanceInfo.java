package app.model;

/**
 * Holds the total distance and the per-session distance; both are nullable.
 */
public final class DistanceInfo
{
  /**
   * Общий пробег устройства
   */
  private final Double totalDistance;

  /**
   * Пробег устройства за сессию
   */
  private final Double sessionDistance;

  /**
   * Property of the {@link #sessionDistance} field.
   *
   * @return property of the {@link #sessionDistance} field.
   */
  public final Double getSessionDistance()
  {
    return sessionDistance;
  }

  /**
   * Property of the {@link #totalDistance} field.
   *
   * @return property of the {@link #totalDistance} field.
   */
  public final Double getTotalDistance()
  {
    return totalDistance;
  }

  /**
   * The constructor takes total first, then session.
   */
  public DistanceInfo(Double totalDistance, Double sessionDistance)
  {
    this.totalDistance = totalDistance;
    this.sessionDistance = sessionDistance;
  }
}
