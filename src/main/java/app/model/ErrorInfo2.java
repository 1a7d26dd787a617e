package app.model;

/**
 * Error entry with code, message and prefix strings, each nullable.
 */
public final class ErrorInfo2
{
  private String code;

  private String message;

  private String prefix;

  /**
   * Property of the {@link #code} field.
   *
   * @return property of the {@link #code} field.
   */
  public final String getCode()
  {
    return code;
  }

  /**
   * Property of the {@link #message} field.
   *
   * @return property of the {@link #message} field.
   */
  public final String getMessage()
  {
    return message;
  }

  /**
   * Property of the {@link #prefix} field.
   *
   * @return property of the {@link #prefix} field.
   */
  public final String getPrefix()
  {
    return prefix;
  }
}
