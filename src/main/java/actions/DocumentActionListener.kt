package actions

import android.content.Context
import com.galdanor.eld.ui.documents.DocumentItem

/**
 * What the user asks of a log's documents.
 */
interface DocumentActionListener {
    fun onAddDocument(context: Context)

    fun onRenameDocument(document: DocumentItem)

    fun onReviseDocument(document: DocumentItem)

    fun onDeleteDocument(document: DocumentItem)
}
