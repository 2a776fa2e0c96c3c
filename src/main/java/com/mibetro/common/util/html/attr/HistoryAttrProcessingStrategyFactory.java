/*
 * Registers four strategies, including HistoryDateAttrProcessingStrategy for data-getcru-date, so
 * this registry renders dates as short date and time markup and not as calendar links.
 */
package com.mibetro.common.util.html.attr;

public class HistoryAttrProcessingStrategyFactory extends AbsAttrProcessingStrategyFactory{

    @Override
    protected IAttrProcessingStrategy[] listStrategiesToRegister() {
        return new IAttrProcessingStrategy[]{
                new GetCruNumberProcessingStrategy(),
                new HistoryDateAttrProcessingStrategy(),
                new SmartTimeOnlyAttrProcessingStrategy(),
                new SmartDateOnlyAttrProcessingStrategy()
        };
    }
}
