/*
 * Resolves a parameter value, names the permissions that needs and the placeholder selecting it.
 */
package com.mibetro.common.util.html.params;

import java.util.Set;

public interface IParamProcessingStrategy {
    String processParam(String value);
    
    Set<String> getRequiredPermissions();

    String getParamValuePlaceholder();
}
