/*
 * Contract for injecting dependencies into a PhoneNumberEdit instance.
 */
package com.mibetro.common.widget.phone;

public interface PhoneNumberEdit_GeneratedInjector {
    void injectPhoneNumberEdit(final PhoneNumberEdit instance);
}
