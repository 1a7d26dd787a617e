package app.model;

/**
 * Engine run and idle time the device counts, in milliseconds; null where the device sent none.
 */
public final class EngineHours
{
  private final Long engineRunMillis;
  private final Long engineIdleMillis;

  public EngineHours(Long engineRunMillis, Long engineIdleMillis)
  {
    this.engineRunMillis = engineRunMillis;
    this.engineIdleMillis = engineIdleMillis;
  }

  public Long getEngineRunMillis()
  {
    return engineRunMillis;
  }

  public Long getEngineIdleMillis()
  {
    return engineIdleMillis;
  }
}
