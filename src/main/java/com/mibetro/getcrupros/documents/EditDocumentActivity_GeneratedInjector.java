/*
 * Declares the hook that performs dependency injection into an EditDocumentActivity.
 */
package com.mibetro.getcrupros.documents;

public interface EditDocumentActivity_GeneratedInjector {
  void injectEditDocumentActivity(EditDocumentActivity editDocumentActivity);
}
