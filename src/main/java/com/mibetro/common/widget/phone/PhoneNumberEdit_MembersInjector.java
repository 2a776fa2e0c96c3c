/*
 * Static helpers that write a PhoneTextFormatter and a PhoneCountryMapper directly into the
 * matching fields of a PhoneNumberEdit, so those fields must be accessible from this package.
 */
package com.mibetro.common.widget.phone;

import com.mibetro.domain.phone.PhoneCountryMapper;
import com.mibetro.domain.phone.PhoneTextFormatter;

public final class PhoneNumberEdit_MembersInjector {
    public static void injectPhoneTextFormatter(final PhoneNumberEdit instance,
            final PhoneTextFormatter phoneTextFormatter) {
        instance.phoneTextFormatter = phoneTextFormatter;
    }

    public static void injectCountryMapper(final PhoneNumberEdit instance,
            final PhoneCountryMapper countryMapper) {
        instance.countryMapper = countryMapper;
    }
}
