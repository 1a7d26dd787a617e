package app.mapping

import app.eld.model.ReleaseNote

class ReleaseNoteMapper {

  companion object {
    /**
     * Fields are passed positionally, so their order must match the ReleaseNote constructor.
     */
    fun fromServer(serverObject: com.galdanor.serverapi.eld.entities.ReleaseNote): ReleaseNote =
      ReleaseNote(
        serverObject.id,
        serverObject.versionName,
        serverObject.notes,
        serverObject.sortOrder,
      )
  }
}
