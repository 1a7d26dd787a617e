/*
 * Immutable holder for a nullable company id and company name, both fixed at construction.
 */
package app.model;

public final class CompanyInfo
{
  /**
   * Идентификатор компании
   */
  private final Long companyId;

  /**
   * Название компании
   */
  private final String companyName;

  public CompanyInfo(Long companyId, String companyName)
  {
    this.companyId = companyId;
    this.companyName = companyName;
  }
}
