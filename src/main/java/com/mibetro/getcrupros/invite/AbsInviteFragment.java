/*
 * Base for invite fragments that react to network state and accept a phone country ISO.
 */
package com.mibetro.getcrupros.invite;

import com.mibetro.domain.platform.network.state.NetworkStateChangeListener;

abstract public class AbsInviteFragment extends Hilt_AbsInviteFragment implements NetworkStateChangeListener {
    protected abstract void setPhoneCountryIso(String iso);
}
