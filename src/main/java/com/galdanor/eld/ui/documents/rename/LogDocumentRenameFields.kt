package com.galdanor.eld.ui.documents.rename

import app.binding.TextInputFormBinding3

// The rename screen's toolbar and its one name field.

internal val TextInputFormBinding3.logRenameToolbar get() = toolbar
internal val TextInputFormBinding3.nameField get() = inputLayout
