package editsuggestions

import app.eld.model.DriverEldBatch

/**
 * The edit suggestion a reassignment made and the web ids of the logs it touches.
 */
data class ReassignResult(
    val logIds: List<Long>?,
    val editSuggestion: DriverEldBatch?,
)
