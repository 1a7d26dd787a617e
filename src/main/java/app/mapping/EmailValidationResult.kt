/*
 * Immutable local result of an email check: a validity flag plus an optional error message.
 */
package app.mapping

data class EmailValidationResult(
  val isCorrect: Boolean,
  val errorMessage: String?
) {
  override fun toString(): String {
    return "EmailValidationInfo(isCorrect=$isCorrect, errorMessage=$errorMessage)"
  }
}
