/*
 * Base for registries that map an HTML attribute name to the strategy handling it. The constructor
 * stores the subclass's strategies keyed by getAttr, in listed order. Names that are not
 * registered get a do-nothing strategy instead of null.
 */
package com.mibetro.common.util.html.attr;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbsAttrProcessingStrategyFactory {

    private final Map<String, IAttrProcessingStrategy> mRegisteredStrategies = new LinkedHashMap<>();
    private final IAttrProcessingStrategy EMPTY_STRATEGY = new EmptyAttrProcessingStrategy();

    /**
     * Runs during construction, before subclass fields are set. A later strategy with an attribute
     * already used replaces the earlier one but keeps its position.
     */
    AbsAttrProcessingStrategyFactory() {
        for (IAttrProcessingStrategy strategy : listStrategiesToRegister()) {
            mRegisteredStrategies.put(strategy.getAttr(), strategy);
        }
    }

    public Collection<String> getRegisteredAttrs() {
        return mRegisteredStrategies.keySet();
    }

    public IAttrProcessingStrategy getStrategy(String attr) {
        IAttrProcessingStrategy strategy = mRegisteredStrategies.get(attr);
        return strategy == null ? EMPTY_STRATEGY : strategy;
    }

    protected abstract IAttrProcessingStrategy[] listStrategiesToRegister();
}
