/*
 * Parses a URL-encoded query string into a map from each key to the list of its resolved values,
 * and separately collects the permissions those values require. Both methods split on '&' and '='
 * the same way and pick a strategy by the decoded value, not the key. Calling
 * getRequiredPermissions first therefore tells a caller which permissions process will need for
 * the same string.
 */
package com.mibetro.common.util.html.params;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParamProcessor {
    
    private final ParamProcessingStrategyFactory mFactory;
    
    public ParamProcessor(Context context) {
        mFactory = new ParamProcessingStrategyFactory(context);
    }

    public Map<String, List<Object>> process(String params) {

        Map<String, List<Object>> result = new HashMap<>();

        // Null or empty input yields an empty, mutable map.
        if(params == null || params.isEmpty()) {
            return result;
        }
        
        String[] pairs = params.split("&");
        for(String aPair : pairs) {
            // The limit of 2 keeps any further '=' inside the value, and a pair with no '=' is
            // skipped.
            String[] keyValuePair = aPair.split("=", 2);
            if(keyValuePair.length < 2) {
                continue;
            }
            // The query comes encoded, so each key and value is decoded only after the split.
            String key = Uri.decode(keyValuePair[0]);
            String value = Uri.decode(keyValuePair[1]);
            // Repeated keys accumulate in order, e.g. "a=1&a=2&b=%40geo" gives a:[1,2] and
            // b:[coordinates or "ignore"].
            List<Object> values = result.get(key);
            if(values == null) {
                values = new ArrayList<>();
                result.put(key, values);
            }
            // The strategy is chosen by the decoded value, so "@geo" under any key triggers a
            // location lookup; other values are stored unchanged.
            IParamProcessingStrategy processingStrategy = mFactory.getStrategy(value);
            values.add(processingStrategy.processParam(value));
        }
        
        return result;
    }

    public Set<String> getRequiredPermissions(String params) {
        Set<String> result = new HashSet<>();
        
        if(params == null || params.isEmpty()) {
            return result;
        }

        String[] pairs = params.split("&");
        for(String aPair : pairs) {
            String[] keyValuePair = aPair.split("=", 2);
            if(keyValuePair.length < 2) {
                continue;
            }
            // Same split and skip rules as process, but only the value is decoded and the key is
            // not used; permissions from several pairs merge into one set.
            IParamProcessingStrategy processingStrategy = mFactory.getStrategy(Uri.decode(keyValuePair[1]));
            result.addAll(processingStrategy.getRequiredPermissions());
        }

        return result;
    }
}
