package livedata

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SingleLiveEventTest {

    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun eachEventIsDeliveredOnce() {
        val event = SingleLiveEvent<String?>()
        val owner = Owner().apply { registry.currentState = Lifecycle.State.RESUMED }
        val seen = mutableListOf<String?>()
        event.observe(owner) { seen.add(it) }
        event.value = "open"

        // A screen that comes back (a new observer) does not get the old event again.
        val again = mutableListOf<String?>()
        event.observe(owner) { again.add(it) }
        event.call()

        assertEquals(listOf("open", null), seen)
        assertEquals(emptyList<String?>(), again)
    }
}
