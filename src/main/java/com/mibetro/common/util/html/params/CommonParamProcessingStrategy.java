/*
 * Fallback parameter strategy: passes the value through unchanged and needs no permissions,
 * returning a fresh empty set on each call so a caller adding to it affects no other call.
 */
package com.mibetro.common.util.html.params;

import java.util.HashSet;
import java.util.Set;

public class CommonParamProcessingStrategy implements IParamProcessingStrategy {

    @Override
    public String processParam(String value) {
        return value;
    }

    @Override
    public Set<String> getRequiredPermissions() {
        return new HashSet<>();
    }

    @Override
    public String getParamValuePlaceholder() {
        return ""; // dummy
    }
}
