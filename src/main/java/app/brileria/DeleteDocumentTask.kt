package app.brileria

import com.galdanor.serverapi.eld.EldDocuments
import com.galdanor.serverapi.exceptions.NetworkException
import task.ApiTask

/**
 * Deletes a log document on the server.
 */
class DeleteDocumentTask(
    driverId: Long,
    private val documentId: Long
) : ApiTask<Boolean>(driverId) {

    override val name: String get() = "DeleteDocumentTask[$documentId]"

    @Throws(NetworkException::class)
    public override fun execute(): Boolean {
        EldDocuments.deleteDocument(authSession, documentId)
        return true
    }
}
