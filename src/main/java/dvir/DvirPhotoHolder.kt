/*
 * Pairs a photo with an upload flag that starts out false.
 */
package dvir

class DvirPhotoHolder {
    /**
     * Reading photo before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var photo: DvirPhoto2
    var isUploaded = false
}
