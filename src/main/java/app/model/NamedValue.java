package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * JSON model; fieldId is read from the "field_id" key.
 */
public final class NamedValue
{
  /**
   * No-argument constructor; both fields stay null until filled from JSON.
   */
  public NamedValue()
  {

  }

  /**
   * Identifier of the field.
   */
  @SerializedName("field_id")
  private String fieldId;

  /**
   * Field value.
   */
  private String value;

  /**
   * Property of the {@link #fieldId} field.
   *
   * @return property of the {@link #fieldId} field.
   */
  public final String getFieldId()
  {
    return fieldId;
  }

  /**
   * Property of the {@link #value} field.
   *
   * @return property of the {@link #value} field.
   */
  public final String getValue()
  {
    return value;
  }


}
