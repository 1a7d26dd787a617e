package app.model;

/**
 * Speed is nullable and is returned as is.
 */
public final class SpeedHolder
{
  private Float speed;

  /**
   * Property of the {@link #speed} field.
   *
   * @return property of the {@link #speed} field.
   */
  public final Float getSpeed()
  {
    return speed;
  }
}
