/*
 * Declares the method that injects a ScoreAverageFragment's dependencies.
 */
package com.mibetro.getcrupros.scoring;

public interface ScoreAverageFragment_GeneratedInjector {
  void injectScoreAverageFragment(ScoreAverageFragment scoreAverageFragment);
}
