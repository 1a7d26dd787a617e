/*
 * Handles document-list actions for the log it was built with. Opening is the only action with a
 * body, and it starts LogDocumentRenameActivity with the log id and the item's id, base name and
 * extension.
 */
package com.galdanor.eld.ui.dot.inspection;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.galdanor.eld.state.LogId;
import com.galdanor.eld.ui.documents.DocumentItem;
import com.galdanor.eld.ui.documents.rename.LogDocumentRenameActivity;

import java.lang.ref.WeakReference;

import documentlist.DocumentActionListener;

public final class DotInspectionDocumentListener implements DocumentActionListener {
    /**
     * Held weakly so a listener that outlives its activity does not keep the activity in memory.
     * Once the reference is cleared, onOpenDocument does nothing.
     */
    private final WeakReference<Activity> activityRef;
    private final LogId logId;

    /**
     * Package-private, so only classes in this package can create it.
     */
    DotInspectionDocumentListener(@NonNull Activity activity, @NonNull LogId logId) {
        this.activityRef = new WeakReference<>(activity);
        this.logId = logId;
    }

    @Override
    public void onDeleteDocument(DocumentItem item) {
    }

    @Override
    public void onOpenDocument(DocumentItem item) {
        Activity activity = activityRef.get();
        if (activity != null) {
            // Opens the document screen for this log and document, with the document's extension.
            LogDocumentRenameActivity.startMe(
                    activity,
                    logId,
                    item.getDocumentId(),
                    item.getBaseName(),
                    item.getExtension()
            );
        }
    }

    @Override
    public void onShareDocument(DocumentItem item) {

    }

    @Override
    public void onAddDocument(Context context) {
    }
}
