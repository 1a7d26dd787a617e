/*
 * Uploads files one at a time with EldDocuments.uploadDocument. It then maps the server documents
 * collected from those calls into the app's Document2 model with DocumentMapper.
 */
package app.brileria

import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.eld.state.LogId
import com.galdanor.serverapi.eld.EldDocuments
import com.galdanor.serverapi.eld.entities.Document
import com.galdanor.serverapi.exceptions.NetworkException
import app.eld.model.Document2
import app.mapping.DocumentMapper
import task.ApiTask
import java.io.File

/**
 * Uploads each file under its paired name, attached to the log's driver, segment end and date.
 * The task key is the driver id.
 */
class UploadDocumentsTask(
    private val logId: LogId,
    private val documentsToUpload: List<Pair<File, String>>
) : ApiTask<List<Document2>>(logId.driverId) {

    override val name: String get() = "UploadDocumentsTask"

    @Throws(ObjectMappingException::class, NetworkException::class)
    public override fun execute(): List<Document2> {
        val documents = arrayListOf<Document>()

        // Uploads run one after another in input order; if one throws, earlier files are already
        // uploaded but their returned documents are lost with the local list.
        documentsToUpload.forEach { (file, name) ->
            documents.add(
                EldDocuments.uploadDocument(
                    authSession,
                    file,
                    name,
                    logId.driverId,
                    logId.logDate,
                    logId.accountId
                )
            )
        }

        // With no files, no upload is made and an empty list is mapped.
        return DocumentMapper.fromServerList(documents)
    }
}
