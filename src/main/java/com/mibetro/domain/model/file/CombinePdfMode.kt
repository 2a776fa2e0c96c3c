package com.mibetro.domain.model.file

/**
 * Режим объединения PDF-файлов
 */
enum class CombinePdfMode(val value: Int) {
    // combine all pdf docs and send them as one doc, this time only
    COMBINE_ONCE(0),

    // send pdf one by one, this time only
    SEPARATE_ONCE(1),

    // combine all pdf docs and send them as one doc, always
    COMBINE_ALWAYS(2),

    // send pdf one by one, always
    SEPARATE_ALWAYS(3);

    /**
     * Only the two combine modes count as on, whether once or always.
     */
    fun isOn() = this == COMBINE_ONCE || this == COMBINE_ALWAYS

    /**
     * Flips combine against separate but keeps the once or always scope, so COMBINE_ALWAYS becomes
     * SEPARATE_ALWAYS.
     */
    fun getOppositeMode() = when (this) {
        COMBINE_ONCE -> SEPARATE_ONCE
        SEPARATE_ONCE -> COMBINE_ONCE
        COMBINE_ALWAYS -> SEPARATE_ALWAYS
        SEPARATE_ALWAYS -> COMBINE_ALWAYS
    }
}
