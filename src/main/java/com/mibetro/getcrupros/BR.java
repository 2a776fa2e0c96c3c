/*
 * Each constant is the id by which a binding layout's variable is set. _all, with the value 0, is
 * the id the data binding library uses to signal that every variable changed.
 */
package com.mibetro.getcrupros;

/**
 * Binding variable ids of the app: the ids shared with com.mibetro.common.BR keep their values
 * (viewModel is 4 everywhere), tabPosition and viewodel are the two variables only this module's
 * layouts declare.
 */
public class BR {
    public static final int _all = 0;
    public static final int displayLanguage = 1;
    public static final int localizedCountryName = 2;
    public static final int tabPosition = 3;
    public static final int viewModel = 4;
    public static final int viewodel = 5;
}
