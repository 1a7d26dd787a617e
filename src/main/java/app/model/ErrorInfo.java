package app.model;

import com.galdanor.deviceapi.entities.ErrorType;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * Error a device request failed with; the device sends it as its numeric code.
 */
public final class ErrorInfo
{
  @SerializedName("error")
  @JsonAdapter(ErrorType.Deserializer.class)
  private final ErrorType type;

  public ErrorInfo(ErrorType type)
  {
    this.type = type;
  }

  public final ErrorType getType()
  {
    return type;
  }

  public final int getCode()
  {
    return type.getCode();
  }
}
