package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Описывает диапазон допустимых значений.
 *
 * @property minValue Минимальное значение
 * @property maxValue Максимальное значение
 */
public final class ValueRange
{
  /**
   * Минимальное значение
   */
  @SerializedName("minValue")
  private final Double min;

  /**
   * Максимальное значение
   */
  @SerializedName("maxValue")
  private final Double max;

  /**
   * Either bound may be null; their order is not checked.
   */
  public ValueRange(Double min, Double max)
  {
    this.min = min;
    this.max = max;
  }

  /**
   * Property of the {@link #max} field.
   *
   * @return property of the {@link #max} field.
   */
  public final Double getMax()
  {
    return max;
  }

  /**
   * Property of the {@link #min} field.
   *
   * @return property of the {@link #min} field.
   */
  public final Double getMin()
  {
    return min;
  }


  @Override
  public String toString()
  {
    // Uses the field names min and max, not the JSON keys.
    return "ValueRange[min=" + min + ", max=" + max + ']';
  }
}
