package app.model;

public final class FilePath
{

  /**
   * Nullable path, returned as is.
   */
  private String path;

  /**
   * Property of the {@link #path} field.
   *
   * @return property of the {@link #path} field.
   */
  public final String getPath()
  {
    return path;
  }
}
