package app.model;

/**
 * Значение простого формата.
 *
 * @property value значение
 */
public final class ValueHolder
{
  /**
   * Значение
   */
  public ValueHolder(Double value)
  {
    this.value = value;
  }

  private final Double value;
}
