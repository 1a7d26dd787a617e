package app.mapping

import app.eld.model.ReleaseNote2
import com.galdanor.serverapi.eld.entities.ReleaseNote

class ReleaseNoteMapper {

  companion object {
    /**
     * Fields are passed positionally, so their order must match the ReleaseNote2 constructor.
     */
    fun fromServer(serverObject: ReleaseNote): ReleaseNote2 =
      ReleaseNote2(
        serverObject.id,
        serverObject.versionName,
        serverObject.notes,
        serverObject.sortOrder,
      )
  }
}
