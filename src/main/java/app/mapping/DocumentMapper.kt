/*
 * Converts server Document entities into local Document2 objects, one at a time or as a list, and
 * rethrows any construction failure as ObjectMappingException.
 */
package app.mapping

import app.eld.model.Document2
import com.galdanor.eld.objectutils.ObjectMappingException
import com.galdanor.serverapi.eld.entities.Document

object DocumentMapper {
  @Throws(ObjectMappingException::class)
  fun fromServer(src: Document): Document2 =
    try {
      Document2(
        src.id,
        src.driverId,
        src.companyId,
        src.logId,
        src.fileName,
        src.creationDateTime,
        src.fileSize,
        src.url
      )
    } catch (thr: Exception) {
      throw ObjectMappingException(thr)
    }

  @Throws(ObjectMappingException::class)
  fun fromServerList(srcList: List<Document>): List<Document2> {
    val documents = mutableListOf<Document2>()
    // Elements are converted in order, and the first failure throws out of forEach, so no partial
    // list is returned. An empty input gives an empty list.
    srcList.forEach { src -> documents.add(fromServer(src)) }
    return documents
  }
}
