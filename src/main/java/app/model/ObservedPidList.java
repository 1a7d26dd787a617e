package app.model;

import java.util.List;

/**
 * The PIDs whose values the device is reporting.
 */
public final class ObservedPidList
{
  private final Integer count;

  private final List<Item> items;

  public ObservedPidList(Integer count, List<Item> items)
  {
    this.count = count;
    this.items = items;
  }

  public static final class Item
  {
    private final Integer pid;

    public Item(Integer pid)
    {
      this.pid = pid;
    }
  }
}
