/*
 * Contract with one callback, used when location is unavailable; it receives an action for the
 * positive choice.
 */
package com.mibetro.common.messages

interface BotRequestParamsHandling {
  fun onLocationUnavailable(positiveFun: () -> Unit)
}
