package data

/**
 * The id of a stored entity that a dialog acts on.
 */
data class EntityId(val id: Long)
