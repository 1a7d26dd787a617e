package app.model;

import java.util.List;

public final class DtcList
{
  private Integer count;

  private List<ErrorInfo2> dtcs;

  /**
   * @return the list of DTCs, or an empty list if there are none
   */
  public final List<ErrorInfo2> getDtcs()
  {
    // A null list is returned as an empty list, never null.
    return dtcs == null ? kotlin.collections.CollectionsKt.emptyList() : dtcs;
  }
}
