package app.model;

public final class DtcVersionHolder
{
  /**
   * Nullable version number.
   */
  private Integer dtcVersion;

  /**
   * Property of the {@link #dtcVersion} field.
   *
   * @return property of the {@link #dtcVersion} field.
   */
  public final Integer getDtcVersion()
  {
    return dtcVersion;
  }

}
