package task

import app.AppContextHolder
import app.eld.tasks.ApplicationRxTaskManagerImpl
import app.serverapi.tasks.UpdateNotificationTokenTask
import com.galdanor.eld.network.real.NetworkOperationHelper
import com.galdanor.eld.state.authorization.AuthEvent
import com.galdanor.eld.state.authorization.AuthSessionStore
import com.galdanor.serverapi.ApiConfig
import com.galdanor.serverapi.eld.EldUsers
import com.galdanor.serverapi.entities.auth.AuthSession
import com.galdanor.serverapi.entities.auth.Credentials
import com.galdanor.serverapi.entities.auth.PasswordCredentials
import com.galdanor.serverapi.exceptions.InvalidSessionException
import com.sun.net.httpserver.HttpServer
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.ServerAuthSession
import java.net.InetSocketAddress

/**
 * A driver's server task as the network layer runs it: the session comes from the driver's
 * credentials, a refused token gets one new sign-in, and a session the server ends signs the
 * driver out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppContextHolder::class)
class ApiTaskTest {

    private val pushCalls = mutableListOf<String>()
    private var tokens = 0
    private var pushAnswers = ArrayDeque<Int>()
    private lateinit var server: HttpServer

    /** Sessions and credentials by driver, and the auth events the tasks report. */
    private val store = object : AuthSessionStore {
        val sessions = HashMap<Long, AuthSession>()
        val events = mutableListOf<Pair<Long, AuthEvent>>()
        override fun getSession(clientSessionId: Long) = sessions[clientSessionId]
        override fun putSession(clientSessionId: Long, authSession: AuthSession) {
            sessions[clientSessionId] = authSession
        }
        override fun getCredentials(clientSessionId: Long): Credentials = PasswordCredentials("d@example.com", "pw")
        override fun setAuthState(clientSessionId: Long, event: AuthEvent) {
            events.add(clientSessionId to event)
        }
    }

    /** Signs in with the driver's credentials when there is no session or a refresh is asked. */
    private val authSession = object : ServerAuthSession {
        override fun fetchSession(credentials: Credentials, refresh: Boolean, reason: String) =
            EldUsers.login(credentials, refresh)

        override fun ensureInitialized() = Unit

        override fun getSessionForDriver(driverId: Long, credentials: Credentials?, refresh: Boolean, reason: String): AuthSession =
            store.getSession(driverId)?.takeIf { !refresh }
                ?: fetchSession(credentials!!, false, reason).also { store.putSession(driverId, it) }
    }

    private val helper = NetworkOperationHelper(store, ApplicationRxTaskManagerImpl(Schedulers.trampoline(), 1), authSession)

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val code = when (exchange.requestURI.path) {
                "/token" -> 200
                "/api/mobile/eld/notificationDevice" -> {
                    pushCalls.add(exchange.requestHeaders.getFirst("Authorization"))
                    pushAnswers.removeFirst()
                }
                else -> 200
            }
            val body = if (exchange.requestURI.path == "/token") """{"access_token":"tok-${++tokens}"}""" else ""
            exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.length.toLong())
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        server.start()
        ApiConfig.setHost("http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun refusedTokenGetsOneNewSignIn() {
        pushAnswers = ArrayDeque(listOf(401, 200))

        helper.run(UpdateNotificationTokenTask(7, "push-1")).blockingGet()

        assertEquals(listOf("Bearer tok-1", "Bearer tok-2"), pushCalls)
        assertEquals("tok-2", store.sessions[7]!!.accessToken)
        assertTrue(store.events.isEmpty())
    }

    @Test
    fun endedSessionSignsTheDriverOut() {
        pushAnswers = ArrayDeque(listOf(412))

        val error = helper.run(UpdateNotificationTokenTask(7, "push-1")).materialize().blockingGet().error

        assertTrue(error is InvalidSessionException)
        assertEquals(listOf(7L to AuthEvent.Expired), store.events)
    }
}
