/*
 * Stores a downloaded photo through the manager's helper, as a coroutine block run after each
 * successful download.
 */
package com.galdanor.eld.state.dvir

import dvir.DvirPhoto2
import kotlinx.coroutines.CoroutineScope

internal class DvirManagerDownloadInspectionPhotosClosure1x2x1(
  private val manager: DvirManager,
  private val photo: DvirPhoto2
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    manager.dvirHelper.insertDvirPhoto(photo)
  }
}
