/*
 * Gson model whose "items" JSON array is read into a list of ClearedEvent.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class EventList2
{
  /**
   * Массив событий
   */
  @SerializedName("items")
  private List<ClearedEvent> events;

  /**
   * An array of events.
   */
  public final List<ClearedEvent> getEvents()
  {
    // When the list is null, a new empty ArrayList is stored and returned, so later calls return
    // that same list and any additions persist.
    List<ClearedEvent> value = this.events;
    if (value == null)
    {
      value = new ArrayList<>();
      events = value;
    }
    return value;
  }

}
