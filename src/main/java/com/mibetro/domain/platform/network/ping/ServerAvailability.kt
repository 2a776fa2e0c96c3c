package com.mibetro.domain.platform.network.ping

/**
 * Optimistic availability flag: a server that was never checked counts as available, so a first
 * request is not blocked before any result exists.
 */
class ServerAvailability {

    /**
     * INITIAL can't be returned to; once set, the state only moves between AVAILABLE and
     * UNAVAILABLE.
     */
    enum class State {
        /**
         * Initial state.
         */
        INITIAL,
        /**
         * Server responded successfully, not mater which status.
         */
        AVAILABLE,
        /**
         * Server down or unavailable.
         */
        UNAVAILABLE
    }

    /**
     * Hold current server availability state: AVAILABLE/UNAVAILABLE.
     */
    private var state = State.INITIAL

    /**
     * Returns availability state of server.
     *
     * @return true if server in state AVAILABLE or INITIAL, false if in UNAVAILABLE.
     */
    val isAvailable: Boolean
        get() = state == State.INITIAL || state == State.AVAILABLE

    /**
     * Sets state of service, depending on if was available or not.
     *
     * @param isAvailable flag if server was available or not.
     */
    fun setAvailable(isAvailable: Boolean) {
        // After the first call, isUnchecked is false for good.
        state = if (isAvailable) State.AVAILABLE else State.UNAVAILABLE
    }

    /**
     * Returns state of availability: true if state is INITIAL (== unchecked), false otherwise.
     *
     * @return availability state == INITIAL
     */
    val isUnchecked: Boolean
        get() = state == State.INITIAL
}
