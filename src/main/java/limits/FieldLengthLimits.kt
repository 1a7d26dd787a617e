package limits

/**
 * Length limits of the texts a driver types into events: a manual location, and a comment that is
 * required (a special status change) or optional.
 */
class FieldLengthLimits private constructor() {
    val locationMinLength = 5
    val locationMaxLength = 60
    val requiredCommentMinLength = 4
    val requiredCommentMaxLength = 60
    val optionalCommentMinLength = 0
    val optionalCommentMaxLength = 60

    companion object {
        private val INSTANCE = FieldLengthLimits()

        @JvmStatic
        fun instance(): FieldLengthLimits = INSTANCE
    }
}
