/*
 * Immutable request that carries a CompleteFlashStep and an Integer flag, both set once in the
 * constructor and both allowed to be null.
 */
package app.model;

import com.galdanor.deviceapi.entities.CompleteFlashStep;

public final class CompleteFlashRequest
{
  /**
   * Creates a new instance of {@link CompleteFlashRequest}.
   */
  public CompleteFlashRequest(CompleteFlashStep mode, Integer visibleFlag)
  {
    this.mode = mode;
    this.flag = visibleFlag;
  }

  private final CompleteFlashStep mode;
  private final Integer flag;
}
