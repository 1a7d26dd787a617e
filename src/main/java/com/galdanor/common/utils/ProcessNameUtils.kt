package com.galdanor.common.utils

import android.annotation.SuppressLint
import android.app.Application

class ProcessNameUtils {

  companion object {

    /** Returns the name of the current process. */
    @SuppressLint("DiscouragedPrivateApi")
    fun currentProcessName(): String {
      // Application.getProcessName is a platform call available from API 28; the result is
      // asserted non-null.
      return Application.getProcessName()!!
    }
  }
}
