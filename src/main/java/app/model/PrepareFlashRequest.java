package app.model;

import com.galdanor.deviceapi.entities.PrepareFlashStep;

/**
 * Pairs a prepare step with a nullable integer flag.
 */
public final class PrepareFlashRequest
{
  /**
   * Creates a new instance of {@link PrepareFlashRequest}.
   */
  public PrepareFlashRequest(PrepareFlashStep mode, Integer flag)
  {
    this.mode = mode;
    this.flag = flag;
  }

  /**
   * Both fields are final and have no getters.
   */
  private final PrepareFlashStep mode;
  private final Integer flag;
}
