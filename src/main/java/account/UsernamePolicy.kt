package account

/**
 * The rule for ELD user names: 4 to 60 characters.
 */
class UsernamePolicy private constructor() {

    fun minLength(): Int = MIN_LENGTH

    fun maxLength(): Int = MAX_LENGTH

    fun isValid(username: String): Boolean = username.length in MIN_LENGTH..MAX_LENGTH

    companion object {
        private const val MIN_LENGTH = 4
        private const val MAX_LENGTH = 60

        private val instance = UsernamePolicy()

        @JvmStatic
        fun getInstance(): UsernamePolicy = instance
    }
}
