/*
 * A mechanic's signature, holding the corrective action, the time and the id of a signature photo.
 */
package dvir

import com.galdanor.eld.repository.entity.dvir.DvirCorrectiveAction

data class DvirMechanicSignature2(
    val name: String,
    val correctiveAction: DvirCorrectiveAction,
    val dateTime: Long,
    val photoId: String,
) {
    /**
     * The printed label omits the 2 suffix of the class name.
     */
    override fun toString(): String =
        "DvirMechanicSignature(name=" + name + ", correctiveAction=" + correctiveAction +
            ", dateTime=" + dateTime + ", photoId=" + photoId + ")"
}
