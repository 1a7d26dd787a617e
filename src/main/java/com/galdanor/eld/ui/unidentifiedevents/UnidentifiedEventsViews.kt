package com.galdanor.eld.ui.unidentifiedevents

import app.binding.RecyclerListBinding

// The unidentified events screen's toolbar, its list and the text shown when the list is empty.

internal val RecyclerListBinding.unidentifiedEventsToolbar get() = toolbar
internal val RecyclerListBinding.unidentifiedEventsRecycler get() = list
internal val RecyclerListBinding.unidentifiedEventsPlaceholder get() = title
