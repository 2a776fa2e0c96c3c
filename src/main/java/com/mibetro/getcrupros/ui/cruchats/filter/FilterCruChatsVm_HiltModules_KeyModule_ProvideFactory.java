/*
 * Exposes that class-name string as a javax.inject.Provider, through get() or the static
 * provide(); Dagger's Preconditions rejects a null before returning.
 */
package com.mibetro.getcrupros.ui.cruchats.filter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FilterCruChatsVm_HiltModules_KeyModule_ProvideFactory implements Provider {
     @Override
     public String get() {
          return provide();
     }

     public static String provide() {
          return Preconditions.checkNotNullFromProvides(FilterCruChatsVm_HiltModules$KeyModule.provide());
     }
}
