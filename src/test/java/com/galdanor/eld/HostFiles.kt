package com.galdanor.eld

import android.os.ParcelFileDescriptor
import java.lang.reflect.InaccessibleObjectException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowParcelFileDescriptor

/**
 * The host's part of closing a file the phone opened through a content provider (an upload read
 * from the app's file provider). Robolectric closes the file, then releases the descriptor by
 * reaching into java.io, which JDK 17 keeps closed to it unless the JVM starts with
 * `--add-opens java.base/java.io=ALL-UNNAMED`; on a phone the close simply succeeds, so here the
 * file stays closed and the refused release is not handed to the app. Named in robolectric.properties.
 */
@Implements(ParcelFileDescriptor::class)
class HostFiles : ShadowParcelFileDescriptor() {

    @Implementation
    override fun close() {
        try {
            super.close()
        } catch (refused: InaccessibleObjectException) {
            // The file itself was closed before the release was refused.
        }
    }
}
