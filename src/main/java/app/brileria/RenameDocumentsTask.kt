/*
 * Renames server documents with one call per id and name pair, using the inherited authSession.
 */
package app.brileria

import task.ApiTask
import com.galdanor.serverapi.eld.EldDocuments
import com.galdanor.serverapi.exceptions.NetworkException

class RenameDocumentsTask(
    logId: Long,
    private val documentsToRename: List<Pair<Long, String>>
) : ApiTask<Boolean>(logId) {

    override val name: String get() = "RenameDocumentsTask"

    @Throws(NetworkException::class)
    public override fun execute(): Boolean {
        // Renames run in list order; a thrown exception stops the loop, and renames already made
        // are not undone here.
        documentsToRename.forEach { (documentId, name) ->
            EldDocuments.renameDocument(authSession, documentId, name)
        }
        return true
    }
}
