/*
 * Stores a given DialUseCase into the fragment's package-visible dialUseCase field and holds no
 * state itself.
 */
package com.mibetro.getcrupros.ui.contacts.tab;

import com.mibetro.domain.usecase.DialUseCase;

public final class BaseContactsTabFragment_MembersInjector {
  public static void injectDialUseCase(BaseContactsTabFragment instance,
      DialUseCase dialUseCase) {
    instance.dialUseCase = dialUseCase;
  }
}
