package routetasks

import app.eld.model.ReleaseNote
import app.mapping.ReleaseNoteMapper
import com.galdanor.serverapi.eld.EldReleaseNote
import task.ApiTask

/**
 * Fetches the release notes of the app.
 */
class RoutesTask(driverId: Long) : ApiTask<List<ReleaseNote>>(driverId) {
    override val name: String
        get() = "ReleaseNotesTask"

    override fun execute(): List<ReleaseNote> =
        EldReleaseNote.getReleaseNotes(authSession).map { ReleaseNoteMapper.fromServer(it) }
}
