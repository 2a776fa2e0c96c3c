/*
 * Immutable, Serializable pairing of a document area with a flag saying whether that area is
 * read-only.
 */
package com.mibetro.getcrupros.documents.model;

import com.mibetro.domain.model.document.DocumentAreaEnum;

import java.io.Serializable;

public class AreaModel implements Serializable {
    public final DocumentAreaEnum dtoDocumentArea;
    public final boolean isReadOnly;

    public AreaModel(DocumentAreaEnum dtoDocumentArea, boolean isReadOnly) {
        this.dtoDocumentArea = dtoDocumentArea;
        this.isReadOnly = isReadOnly;
    }
}
