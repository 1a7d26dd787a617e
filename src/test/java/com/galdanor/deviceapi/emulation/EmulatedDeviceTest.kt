package com.galdanor.deviceapi.emulation

import app.AppContextHolder
import app.device.DeviceApi
import app.device.ResponseListener
import com.galdanor.deviceapi.Method
import com.galdanor.deviceapi.ProtocolException
import com.galdanor.deviceapi.deviceproviders.EmulatedDeviceProvider
import com.galdanor.deviceapi.entities.ErrorType
import com.galdanor.deviceapi.request.Request
import device.DeviceEvent
import io.reactivex.observers.TestObserver
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import model.CarInfo
import model.VehicleStats
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AppContextHolder::class)
class EmulatedDeviceTest {

    private lateinit var provider: EmulatedDeviceProvider
    private lateinit var events: TestObserver<DeviceEvent>

    @Before
    fun connect() {
        provider = EmulatedDeviceProvider("mocks/eld_emulator_state.json", "SN-7", "VIN-7")
        events = provider.observeEvents().test()
    }

    @After
    fun clear() {
        events.dispose()
        provider.clear()
    }

    private fun connected() = events.values().filterIsInstance<DeviceEvent.Connected>().single()

    private fun <T> ask(device: DeviceApi, type: Class<T>, method: Method): T {
        val answer = CompletableFuture<T>()
        device.enqueueRequest(Request(device.getProtocolVersion(), type, method, object : ResponseListener<T>() {
            override fun onResult(response: T) {
                answer.complete(response)
            }

            override fun onError(throwable: Throwable) {
                answer.completeExceptionally(throwable)
            }
        }))
        return answer.get(5, TimeUnit.SECONDS)
    }

    @Test
    fun answersCarInfoAndStatsFromItsState() {
        val connected = connected()
        assertEquals("SN-7", connected.version.targetSN)
        assertEquals("VIN-7", ask(connected.device, CarInfo::class.java, Method.GET_CAR_INFO).vin)
        val stats = ask(connected.device, VehicleStats::class.java, Method.GET_VEHICLE_STATS)
        assertEquals(120000.0, stats.totalDistance)
        assertEquals(1, stats.ignitionStatus)
    }

    @Test
    fun reportsOdometerAndSpeedOnceObserved() {
        val device = connected().device
        val odometer = device.observeOdometer().test()
        val speed = device.observeSpeed().test()
        ask(device, Unit::class.java, Method.START_OBSERVE_VEHICLE_STATS)
        odometer.awaitCount(1)
        speed.awaitCount(1)
        assertEquals(120000.0, odometer.values()[0].totalDistance, 0.0)
        speed.assertValue(0f)
    }

    @Test
    fun rejectsMethodItDoesNotKnow() {
        val error = try {
            ask(connected().device, Unit::class.java, Method.GET_FLAG)
            null
        } catch (e: ExecutionException) {
            e.cause
        }
        assertTrue(error is ProtocolException)
        assertEquals(ErrorType.METHOD_NOT_FOUND, (error as ProtocolException).error.type)
    }
}
