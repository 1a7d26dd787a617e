package com.galdanor.eld.ui.log.events.adapter.header

import app.binding.InsetRowBinding

// A section title row: the title, its status line and the open/closed arrow.

internal val InsetRowBinding.textView2 get() = uniqueIdTitleTextView
internal val InsetRowBinding.textView get() = uniqueIdTextView
internal val InsetRowBinding.imageView get() = ulogImageView
