package com.galdanor.eld.ui.edit_suggestion

import app.binding.ActivityEditSuggestionBinding

// The edit suggestion screen's two answer buttons: reject on the left, accept on the right.

internal val ActivityEditSuggestionBinding.editSuggestionReject get() = leftButton
internal val ActivityEditSuggestionBinding.editSuggestionAccept get() = rightButton
