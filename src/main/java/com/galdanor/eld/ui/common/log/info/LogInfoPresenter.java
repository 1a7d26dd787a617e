/*
 * Contract for a presenter that binds to a context and attaches a LogInfoView2. It loads, edits
 * and deletes DocumentItem entries, then unbinds.
 */
package com.galdanor.eld.ui.common.log.info;

import android.content.Context;

import com.galdanor.eld.ui.documents.DocumentItem;

public interface LogInfoPresenter {
    void bind(Context context);
    void attachView(LogInfoView2 view);
    void unbind();
    void loadDocument(DocumentItem item);
    void editDocument(DocumentItem item);
    void deleteDocument(DocumentItem item);
}
