/*
 * Looks up, in a coroutine, the id of the inspection that owns a photo, or null when none does,
 * for the download failure cleanup.
 */
package com.galdanor.eld.state.dvir

import dvir.DvirPhoto2
import kotlinx.coroutines.CoroutineScope

internal class DvirManagerDownloadInspectionPhotosClosure1x1x1(
  private val manager: DvirManager,
  private val photo: DvirPhoto2
) : suspend (CoroutineScope) -> String? {
  override suspend fun invoke(scope: CoroutineScope): String? {
    return manager.dataStorage.dvirDao().findDvirId(photo.uuid)
  }
}
