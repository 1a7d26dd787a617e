package subscription

import app.eld.model.Company2
import com.galdanor.eld.repository.entity.subscription.SubscriptionStatus
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The company-subscription check: only the server's word counts, and nothing passes it by
 * default.
 */
class SubscriptionManagerRuleTest {

    private fun company(status: SubscriptionStatus) = Company2(
        7L, "Carrier", null, "c@example.com", null, 1L, null, status, null, null,
        true, false, null, null, null, false
    )

    @Test
    fun activeCompanyAndItsOwnDeviceIsCovered() {
        assertTrue(SubscriptionManager.isCovered(company(SubscriptionStatus.ACTIVE), listOf("AA1", "AA2"), "AA2"))
    }

    @Test
    fun inactiveSubscriptionIsNotCovered() {
        assertFalse(SubscriptionManager.isCovered(company(SubscriptionStatus.NOT_ACTIVE), listOf("AA1"), "AA1"))
    }

    @Test
    fun deviceOfAnotherCompanyIsNotCovered() {
        assertFalse(SubscriptionManager.isCovered(company(SubscriptionStatus.ACTIVE), listOf("AA1"), "AA9"))
    }

    @Test
    fun nothingKnownIsNotCovered() {
        assertFalse(SubscriptionManager.isCovered(null, emptyList(), null))
        assertFalse(SubscriptionManager.isCovered(company(SubscriptionStatus.ACTIVE), emptyList(), null))
    }
}
