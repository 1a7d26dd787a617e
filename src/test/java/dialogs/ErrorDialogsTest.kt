package dialogs

import com.galdanor.serverapi.exceptions.ApiException
import com.galdanor.serverapi.exceptions.MaintenanceException
import com.galdanor.serverapi.exceptions.NetworkException
import com.galdanor.serverapi.exceptions.ServerException
import org.junit.Assert.assertEquals
import org.junit.Test

class ErrorDialogsTest {

    @Test
    fun onlyRefusedRequestsAreNotRetried() {
        val refused = ApiException.Builder().setCode(400).build()
        val errors = listOf(NetworkException(), refused, ServerException(refused), MaintenanceException(refused), IllegalStateException())
        assertEquals(listOf(true, false, false, false, false), errors.map { ErrorDialogs.isNetworkError(it) })
        assertEquals(listOf(false, true, false, false, false), errors.map { ErrorDialogs.isUnrecoverable(it) })
    }
}
