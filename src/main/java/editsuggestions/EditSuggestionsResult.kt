package editsuggestions

import com.galdanor.serverapi.eld.entities.EditSuggestion

data class EditSuggestionsResult(
    val editSuggestions: List<EditSuggestion>,
)
