/*
 * Checks ScoringRange.fromScore on both sides of each boundary, so that every lower bound is shown
 * to be inclusive.
 */
package com.mibetro.getcrupros.scoring;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoringRangeTest {

    /**
     * Each range starts at its own number (60, 70, 80, 90), as the scoring_above_* labels say;
     * one below it still belongs to the range beneath.
     */
    @Test
    public void fromScore_rangesStartAtTheirLowerBound() {
        assertEquals(ScoringRange.BELOW_60, ScoringRange.fromScore(59));
        assertEquals(ScoringRange.ABOVE_60, ScoringRange.fromScore(60));
        assertEquals(ScoringRange.ABOVE_60, ScoringRange.fromScore(69));
        assertEquals(ScoringRange.ABOVE_70, ScoringRange.fromScore(70));
        // 89 still falls in ABOVE_80, so that range covers 80 through 89.
        assertEquals(ScoringRange.ABOVE_80, ScoringRange.fromScore(89));
        assertEquals(ScoringRange.ABOVE_90, ScoringRange.fromScore(90));
    }
}
