/*
 * Integer ids of the binding variables, which DataBinderMapperImpl maps back to their names.
 */
package com.mibetro.common;

public class BR {
    public static final int _all = 0;
    public static final int displayLanguage = 1;
    public static final int localizedCountryName = 2;
    public static final int viewModel = 4;
}
