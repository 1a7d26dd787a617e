/*
 * Implements MessageApi by turning a company and driver id into a MessagesTask and returning the
 * helper's runOrAttach Single of strings.
 */
package com.galdanor.eld.network.real

import com.galdanor.eld.network.MessageApi
import io.reactivex.Single
import messagetasks.MessagesTask

internal class ActivityApiImpl(private val networkOperationHelper: NetworkOperationHelper) :
    MessageApi {
    override fun getMessages(
        companyId: Long,
        driverId: Long,
    ): Single<List<String>> {
        return networkOperationHelper.runOrAttach(MessagesTask(companyId, driverId))
    }
}
