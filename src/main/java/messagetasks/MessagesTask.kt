package messagetasks

import com.galdanor.serverapi.eld.EldSubscription
import task.ApiTask

/**
 * Fetches the ids of the devices the company has subscriptions for.
 */
class MessagesTask(private val companyId: Long, driverId: Long) : ApiTask<List<String>>(driverId) {
    override val name: String
        get() = "SubscriptionsTask[company=$companyId]"

    override fun execute(): List<String> = EldSubscription.getSubscriptions(authSession, companyId)
}
