package app.model;

import com.galdanor.deviceapi.entities.PidState;
import com.galdanor.deviceapi.entities.Unit;

import com.google.gson.annotations.SerializedName;

/**
 * Parameter reading; the state comes from the "state" key and the value from "val".
 */
public final class PidValue
{
  /**
   * Идентификатор параметра
   */
  private Integer id;

  /**
   * Состояние параметра
   */
  @SerializedName("state")
  private PidState pidState;

  /**
   * Время
   */
  private Long timestamp;

  /**
   * Единица измерения параметра
   */
  private Unit unit;

  /**
   * Значение параметра
   */
  @SerializedName("val")
  private Double value;

  /**
   * Идентификатор параметра
   *
   * @return идентификатор параметра
   */
  public final Integer getId()
  {
    return id;
  }

  /**
   * Состояние параметра
   *
   * @return состояние параметра
   */
  public final PidState getPidState()
  {
    return pidState;
  }

  /**
   * Время
   *
   * @return время
   */
  public final Long getTimestamp()
  {
    return timestamp;
  }

  /**
   * Единица измерения параметра
   *
   * @return единица измерения параметра
   */
  public final Unit getUnit()
  {
    return unit;
  }

  /**
   * Значение параметра
   *
   * @return значение параметра
   */
  public final Double getValue()
  {
    return value;
  }


  @Override
  public String toString()
  {
    // The output is tagged "PidValueV1" and omits the state.
    return "PidValueV1 {id:" + id + ", timestamp:" + timestamp + " value:" + value + ", unit:" + unit + "} ";
  }
}
