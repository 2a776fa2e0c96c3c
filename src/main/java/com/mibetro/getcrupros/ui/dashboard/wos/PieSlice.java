/*
 * Nine pie-chart slices, each pairing an ARGB colour and a label string resource with one Kpi pie
 * count, which getValue reads. Any iteration over values() meets the slices in declaration order.
 */
package com.mibetro.getcrupros.ui.dashboard.wos;

import android.graphics.Color;

import com.mibetro.domain.model.provider.Kpi;
import com.mibetro.getcrupros.R;

enum PieSlice {

    /**
     * Colours are packed 0xAARRGGBB ints, and Color.RED uses the same format, so every slice has
     * full alpha.
     */
    NEW_FOR_PERIOD(Color.RED, R.string.wo_state_1),
    ACCEPTED_FOR_PERIOD(0xFF378EAE, R.string.wo_state_2),
    NEEDS_COMPLETION_FOR_PERIOD(0xFFFF7777, R.string.wo_state_9),
    COMPLETED_FOR_PERIOD(0xFF2E8B57, R.string.wo_state_7),

    RECALLED_FOR_PERIOD(0xFF778899, R.string.wo_state_3),
    REJECTED_FOR_PERIOD(0xFFCCCCCC, R.string.wo_state_4),
    CHECKED_IN_FOR_PERIOD(0xFF99C563, R.string.wo_state_5),
    PAUSED_FOR_PERIOD(0xFFF7FF81, R.string.wo_state_6),
    ON_HOLD_FOR_PERIOD(0xFFF79B4F, R.string.wo_state_8);

    final int color;
    final int agendaLabel;

    PieSlice(int color, int agendaLabel) {
        this.color = color;
        this.agendaLabel = agendaLabel;
    }

    /**
     * Maps each constant to its Kpi getter. kpi is dereferenced without a check, so it must be
     * non-null. The default branch throws only if a constant is added without a matching case
     * here.
     */
    protected int getValue(Kpi kpi) {
        switch (this) {
            case NEW_FOR_PERIOD:
                return kpi.getPieNew();
            case ACCEPTED_FOR_PERIOD:
                return kpi.getPieAccepted();
            case NEEDS_COMPLETION_FOR_PERIOD:
                return kpi.getPieNeedsCompletion();
            case COMPLETED_FOR_PERIOD:
                return kpi.getPieCompleted();
            case RECALLED_FOR_PERIOD:
                return kpi.getPieRecalled();
            case REJECTED_FOR_PERIOD:
                return kpi.getPieRejected();
            case CHECKED_IN_FOR_PERIOD:
                return kpi.getPieCheckedIn();
            case PAUSED_FOR_PERIOD:
                return kpi.getPiePaused();
            case ON_HOLD_FOR_PERIOD:
                return kpi.getPieOnHold();
            default:
                throw new IllegalStateException("Unexpected value: " + this);
        }
    }
}
