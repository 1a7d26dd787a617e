/*
 * Holds a string timestamp; toString prints it as TimeStamp[value], or TimeStamp[null] when unset.
 */
package app.model;

public final class TimeStamp
{
  private String ts;


  @Override
  public String toString()
  {
    return "TimeStamp[" + ts + ']';
  }
}
