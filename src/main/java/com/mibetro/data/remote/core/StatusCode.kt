/*
 * Treats only codes 200 through 299 as success, so 300 and every other code count as errors.
 */
package com.mibetro.data.remote.core

@Retention(AnnotationRetention.SOURCE)
annotation class StatusCode {
    companion object {

        //200-300 -- ok, остальное - сбой
        fun isErrorCode(code: Int): Boolean {
            return !(code in 200 until 300)
        }

    }
}
