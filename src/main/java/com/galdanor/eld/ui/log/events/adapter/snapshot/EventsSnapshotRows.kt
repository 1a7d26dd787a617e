package com.galdanor.eld.ui.log.events.adapter.snapshot

import app.binding.TableBinding
import app.binding.TripleTextBinding

// The cycle table: the days' table and the on-duty totals for today, tomorrow and since the last
// restart; each day's cell shows the day, a restart mark and the hours worked.

internal val TableBinding.tableLayout get() = table
internal val TableBinding.textView2 get() = label2TextView
internal val TableBinding.textView4 get() = label4TextView
internal val TableBinding.textView6 get() = label6TextView

internal val TripleTextBinding.lynkTextView get() = boxIdTextView
internal val TripleTextBinding.lynkTextView2 get() = expirationDateTextView
internal val TripleTextBinding.lynkTextView3 get() = ulogDriverIdTextView
