/*
 * Immutable error record made of four nullable values: a numeric error id, an object id, an object
 * type and a text description, all fixed in the constructor.
 */
package app.model;

public final class ErrorDetail
{
  /**
   * ID ошибки
   */
  private final Integer error;

  /**
   * ID объекта
   */
  private final String id;

  /**
   * Тип объекта
   */
  private final String type;

  /**
   * Расшифровка ошибки
   */
  private final String description;

  public ErrorDetail(Integer error, String id, String type, String description)
  {
    this.error = error;
    this.id = id;
    this.type = type;
    this.description = description;
  }
}
