/*
 * Maps placeholder values to the strategies that resolve them, with the pass-through strategy as
 * the fallback for any value that is not registered.
 */
package com.mibetro.common.util.html.params;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ParamProcessingStrategyFactory {
    
    private final Map<String, IParamProcessingStrategy> mRegisteredStrategies = new HashMap<>();
    private final IParamProcessingStrategy COMMON_STRATEGY;

    ParamProcessingStrategyFactory(Context context) {
        COMMON_STRATEGY = new CommonParamProcessingStrategy();

        Context appContext = context.getApplicationContext();
        List<IParamProcessingStrategy> strategies = Arrays.asList(
            new GeoParamProcessingStrategy(appContext) // add any new strategies here
        );

        for(IParamProcessingStrategy s : strategies) {
            // Keyed by each strategy's own placeholder, so a later strategy with the same
            // placeholder would replace an earlier one.
            mRegisteredStrategies.put(s.getParamValuePlaceholder(), s);
        }
    }
    
    IParamProcessingStrategy getStrategy(String key) {
        IParamProcessingStrategy s = mRegisteredStrategies.get(key);
        
        return s == null ? COMMON_STRATEGY : s;
    }
}
