package app.model;

/**
 * The device's answer to startFlash: the flash it started and how many steps it will report.
 */
public final class DeviceListener
{
  private final Integer totalSteps;
  private final String flashId;
  private final String operationType;

  public DeviceListener(Integer totalSteps, String flashId, String operationType)
  {
    this.totalSteps = totalSteps;
    this.flashId = flashId;
    this.operationType = operationType;
  }

  public Integer getTotalSteps()
  {
    return totalSteps;
  }

  public String getFlashId()
  {
    return flashId;
  }

  public String getOperationType()
  {
    return operationType;
  }
}
