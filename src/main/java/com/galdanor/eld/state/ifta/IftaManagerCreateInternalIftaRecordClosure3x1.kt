/*
 * Saves a driver record as a tag and, when a co-driver id is given, links that co-driver and its
 * session id to the returned point id; errors go to throwIfCancellation before logging.
 */
package com.galdanor.eld.state.ifta

import com.galdanor.common.utils.throwIfCancellation
import logging.Logger
import ifta.model.DriverBase
import ifta.model.IftaDriverInfo

internal class IftaManagerCreateInternalIftaRecordClosure3x1(
  private val manager: IftaManager,
  private val record: DriverBase,
  private val coDriverId: Long?
) : suspend () -> Unit {

  override suspend fun invoke() {
    try {
      val pointId = manager.database.tagDao().saveTag(record)
      val updates = mutableListOf<IftaDriverInfo>()
      coDriverId?.let {
        updates.add(
          IftaDriverInfo(
            pointId = pointId,
            driverId = coDriverId,
            sessionId = manager.findSessionId(coDriverId)))
      }

      // With no co-driver the list stays empty and no update call is made.
      if (updates.isNotEmpty()) {
        manager.database.tagDao().updateTags(updates)
      }

    } catch (error: Throwable) {
      error.throwIfCancellation()
      Logger.log("IftaManager", "Could not create record. $error")
    }
  }
}
