/*
 * Abstract ValueType that also creates values and lists string labels for a value.
 */
package app.android;

import java.util.List;

public abstract class ListSource<T> extends ValueType<T>
{
  public abstract T createValue();

  public abstract List<String> labelsOf(T value);

  public ListSource(boolean selected)
  {
    super(selected);
  }
}
