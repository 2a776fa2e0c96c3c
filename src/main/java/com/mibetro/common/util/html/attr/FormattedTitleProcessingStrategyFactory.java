/*
 * Reuses the smart strategy list and appends BoldInsteadOfLinkAttrProcessingStrategy. Being last,
 * it replaces whatever earlier strategy was keyed by href, such as
 * SmartBotLinkAttrProcessingStrategy, so links render as bold text.
 */
package com.mibetro.common.util.html.attr;

import java.util.Arrays;

public class FormattedTitleProcessingStrategyFactory extends SmartAttrProcessingStrategyFactory {
    @Override
    protected IAttrProcessingStrategy[] listStrategiesToRegister() {
        IAttrProcessingStrategy[] strategies = super.listStrategiesToRegister();
        strategies = Arrays.copyOf(strategies, strategies.length+1);
        strategies[strategies.length - 1] = new BoldInsteadOfLinkAttrProcessingStrategy();

        return strategies;
    }
}
