/*
 * Stores the supplied view model factory directly in the activity's field.
 */
package com.mibetro.getcrupros.documents;

public final class DocumentsActivity_MembersInjector {
  public static void injectViewModelFactory(DocumentsActivity instance,
      DocumentsViewModel.AssistedFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
