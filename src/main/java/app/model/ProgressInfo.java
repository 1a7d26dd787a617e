/*
 * Immutable progress record made of a nullable completion percent, an operation type and an error
 * code, all fixed in the constructor.
 */
package app.model;

public final class ProgressInfo
{
  /**
   * Процент выполнения
   */
  private final Integer percent;

  /**
   * Тип операции
   */
  private final String type;

  /**
   * Код ошибки
   */
  private final Integer error;

  public ProgressInfo(Integer percent, String type, Integer error)
  {
    this.percent = percent;
    this.type = type;
    this.error = error;
  }
}
