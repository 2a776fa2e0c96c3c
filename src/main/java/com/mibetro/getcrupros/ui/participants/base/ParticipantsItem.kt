/*
 * One participants row, wrapping a client or provider with its link state, read-only flag and
 * nesting level.
 */
package com.mibetro.getcrupros.ui.participants.base

import com.mibetro.domain.model.client.Client
import com.mibetro.domain.model.provider.Provider

/**
 * baseState defaults to the starting isLinked, keeping it while isLinked changes.
 */
class ParticipantsItem(
    val client: Client?,
    val provider: Provider?,
    var isLinked: Boolean,
    val isReadonly: Boolean,
    val level: Int,
    val baseState: Boolean = isLinked
) {
    val name: String
        get() = when {
            client != null -> client.name
            provider != null -> provider.name
            else -> ""
        }
}
