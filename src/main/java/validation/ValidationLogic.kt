package validation

/**
 * The length rules of free texts in the logs: a comment (annotation) and a location description
 * each take 4 to 60 and 5 to 60 characters.
 */
class ValidationLogic private constructor() {
    val requiredMinCommentLength = 4
    val requiredMaxCommentLength = 60
    val locationMinLength = 5
    val locationMaxLength = 60

    fun isCommentValid(text: String): Boolean = text.trim().length in requiredMinCommentLength..requiredMaxCommentLength

    fun isValidLocation(location: String): Boolean = location.trim().length in locationMinLength..locationMaxLength

    companion object {
        private val instance = ValidationLogic()

        @JvmStatic
        fun getInstance(): ValidationLogic = instance
    }
}
