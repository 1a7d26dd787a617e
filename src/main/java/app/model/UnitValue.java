package app.model;

import com.galdanor.deviceapi.entities.Unit;

import com.google.gson.annotations.SerializedName;

/**
 * Описывает значение с единицами измерения.
 *
 * @property unitEN  Отображаемое имя единицы измерения
 *                   для английского языка
 * @property unitSI  Отображаемое имя единицы измерения
 * @property unitType Тип единицы измерения
 * @property value   Значение
 * @property precision Значащих знаков после запятой
 * @property valueRange Диапазон значений
 */
public final class UnitValue
{
  /**
   * Fields are stored without checks; all may be null.
   */
  public UnitValue(String unitEN, String unitSI, Unit unitType, Double value, Integer precision, ValueRange valueRange)
  {
    this.unitEN = unitEN;
    this.unitSI = unitSI;
    this.unitType = unitType;
    this.value = value;
    this.precision = precision;
    this.valueRange = valueRange;
  }

  /**
   * Отображаемое имя единицы измерения для английского языка
   */
  private final String unitEN;

  /**
   * Отображаемое имя единицы измерения
   */
  private final String unitSI;

  /**
   * Единицы измерения
   */
  @SerializedName("unit")
  private Unit unitType;

  /**
   * Значение
   */
  @SerializedName("val")
  private Double value;

  /**
   * Значащих знаков после запятой
   */
  @SerializedName("per")
  private Integer precision;

  /**
   * Диапазон допустимых значений
   */
  private final ValueRange valueRange;

  /**
   * Property of the {@link #precision} field.
   *
   * @return property of the {@link #precision} field.
   */
  public final Integer getPrecision()
  {
    return precision;
  }

  /**
   * Property of the {@link #unitType} field.
   *
   * @return property of the {@link #unitType} field.
   */
  public final Unit getUnitType()
  {
    return unitType;
  }

  /**
   * Property of the {@link #value} field.
   *
   * @return property of the {@link #value} field.
   */
  public final Double getValue()
  {
    return value;
  }

  /**
   * Property of the {@link #valueRange} field.
   *
   * @return property of the {@link #valueRange} field.
   */
  public final ValueRange getValueRange()
  {
    return valueRange;
  }

  /**
   * Property of the {@link #unitType} field.
   *
   * @param unitType Property of the {@link #unitType} field.
   */
  public final void setUnitType(Unit unitType)
  {
    // Replaces the unit without changing the value.
    this.unitType = unitType;
  }

  /**
   * Property of the {@link #value} field.
   *
   * @param value Property of the {@link #value} field.
   */
  public final void setValue(Double value)
  {
    // Replaces the value without checking the range or the precision.
    this.value = value;
  }

  /**
   * A reading in the unit system it is given in, as a PID record carries it.
   */
  public static final class Value
  {
    @SerializedName("unit")
    private final Unit unitType;

    @SerializedName("val")
    private final Double value;

    public Value(Unit unitType, Double value)
    {
      this.unitType = unitType;
      this.value = value;
    }
  }

}
