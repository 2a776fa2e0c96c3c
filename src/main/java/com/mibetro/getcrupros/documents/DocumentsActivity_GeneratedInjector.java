/*
 * Declares the hook that performs dependency injection into a DocumentsActivity.
 */
package com.mibetro.getcrupros.documents;

public interface DocumentsActivity_GeneratedInjector {
  void injectDocumentsActivity(DocumentsActivity documentsActivity);
}
