/*
 * Merges the server's inspection answer into the database in one transaction. It refuses to merge
 * while an unsynced inspection is stored, then reconciles local ids with the server map and adds
 * inspections that only the server has.
 */
package com.galdanor.eld.state.dvir

import com.galdanor.common.utils.throwIfCancellation
import com.galdanor.eld.state.datasync.IllegalSyncStateException
import dvir.DvirInspection2
import kotlinx.coroutines.CoroutineScope
import logging.Logger

private const val TAG = "DvirManager"

internal class DvirManagerRefreshInspectionsClosure1x2x1(
  private val manager: DvirManager,
  private val companyId: Long,
  private val driverId: Long,
  private val databaseList: List<String?>,
  private val inspectionsFromServer: List<Pair<String?, DvirInspection2?>>,
  private val serverInspectionsMap: Map<String, DvirInspection2>
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    manager.dataStorage.withTransaction(
        block = {
          try {
            // A positive id means an unsynced row exists, and the merge stops so local edits are
            // not overwritten.
            val latestId = manager.dataStorage.dvirDao().findLatestId(companyId)
            if (latestId > 0L) {
              Logger.debug(
                  TAG,
                  "Unsynced inspection found driverId: $driverId; companyId: $companyId"
              )
              throw IllegalSyncStateException("Unsynced inspection exist")
            }

            // Local ids missing from the server answer are deleted, and an id present with no
            // inspection keeps its local row. E.g. local A and B with server A to a2 and C to c
            // deletes B, saves a2, then saves c below.
            for (key in databaseList) {
              if (!serverInspectionsMap.containsKey(key)) {
                manager.dataStorage.dvirDao().deleteByKey(key)
              } else {
                val dvirInspection :DvirInspection2? = serverInspectionsMap[key]
                if (dvirInspection!=null)
                  manager.dvirHelper.saveInspection(dvirInspection)
              }
            }

            for (each in inspectionsFromServer) {
              val value = each.second
              if (!databaseList.contains(each.first) && value!=null) {
                manager.dvirHelper.saveInspection(value)
              }
            }
          } catch (e: Throwable) {
            // Cancellation is rethrown; every other failure, including the sync-state one above,
            // is logged and not passed on.
            e.throwIfCancellation()
            Logger.error(TAG, "Error while update inspections", e)
          }
        }
    )
  }
}
