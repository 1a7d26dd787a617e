package app.model;

import java.util.List;

public final class ItemList
{

  private final Integer count;

  /**
   * A list of file paths.
   */
  private final List<FilePath> items;

  /**
   * Count is stored apart from the list and is not checked against its size.
   */
  public ItemList(Integer count, List<FilePath> items)
  {
    this.count = count;
    this.items = items;
  }

  /**
   * The file paths
   *
   * @return the file paths, or an empty list if there are none
   */
  public final List<FilePath> getItems()
  {
    // A null list is returned as an empty list, never null.
    return items == null ? kotlin.collections.CollectionsKt.emptyList() : items;
  }

}
