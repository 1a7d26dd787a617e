/*
 * Wraps a Document2 for the document list, adding a caller-supplied timestamp and splitting the
 * file name into base name and extension at construction. Most getters read through to the wrapped
 * document on each call, while the name parts and the timestamp are fixed when the item is built.
 * Items sort by the document's creation date.
 */
package com.galdanor.eld.ui.documents;

import androidx.annotation.NonNull;

import org.apache.commons.io.FilenameUtils;

import app.eld.model.Document2;

public class DocumentItem implements Comparable<DocumentItem> {
    protected Document2 document;
    protected String extension;
    protected long timestamp;
    protected String baseName;

    public DocumentItem(Document2 document, long timestamp) {
        this.document = document;
        this.timestamp = timestamp;
        // FilenameUtils splits at the last dot after the last path separator. For "trip.log.pdf"
        // the base is "trip.log" and the extension is "pdf", and with no dot the extension is
        // empty.
        this.baseName = FilenameUtils.removeExtension(document.getName());
        this.extension = FilenameUtils.getExtension(document.getName());
    }

    @Override
    public int compareTo(@NonNull DocumentItem o) {
        // Compares unboxed creation dates: 100 against 200 gives -1, and equal dates give 0, so
        // documents created at the same moment sort as equal.
        if (getSortKey() > o.getSortKey()) return 1;
        if (getSortKey() < o.getSortKey()) return -1;
        return 0;
    }

    /**
     * Returned boxed, so compareTo unboxes the value on each comparison.
     */
    public Long getSortKey() {
        return document.getCreationDate();
    }

    public String getExtension() {
        return extension;
    }

    public String getFileName() {
        return document.getName();
    }

    public String getBaseName() {
        return baseName;
    }

    public long getDocumentId() {
        return document.getId();
    }

    public Long getLogDate() {
        return document.getSize();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getId() {
        return document.getId();
    }

    public String getName() {
        return document.getName();
    }

    public String getNameWithoutExtension() {
        return baseName;
    }

    public long getCreationDate() {
        return document.getCreationDate();
    }

    public long getSize() {
        return document.getSize();
    }

    /**
     * The time zone the creation date is shown in, as given to the constructor.
     */
    public long getTimeZone() {
        return timestamp;
    }
}
