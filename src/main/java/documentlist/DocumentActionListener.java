package documentlist;

import android.content.Context;

import com.galdanor.eld.ui.documents.DocumentItem;

/**
 * What the documents of a log offer: adding one, and opening, sharing or deleting one.
 */
public interface DocumentActionListener {

    void onDeleteDocument(DocumentItem item);

    void onOpenDocument(DocumentItem item);

    void onShareDocument(DocumentItem item);

    void onAddDocument(Context context);
}
