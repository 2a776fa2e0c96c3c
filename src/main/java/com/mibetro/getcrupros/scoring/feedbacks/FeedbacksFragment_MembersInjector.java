/*
 * Static setter used during injection to place a DialUseCase into a FeedbacksFragment; it neither
 * checks nor keeps the value.
 */
package com.mibetro.getcrupros.scoring.feedbacks;

import com.mibetro.domain.usecase.DialUseCase;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FeedbacksFragment_MembersInjector {
  // Direct field write, so dialUseCase must not be private.
  public static void injectDialUseCase(FeedbacksFragment instance, DialUseCase dialUseCase) {
    instance.dialUseCase = dialUseCase;
  }
}
