/*
 * Registry of fourteen strategies. Unlike AttrProcessingStrategyFactory, it renders
 * data-getcru-date as a calendar link through SmartDateAttrProcessingStrategy.
 * FormattedTitleProcessingStrategyFactory extends this list.
 */
package com.mibetro.common.util.html.attr;

public class SmartAttrProcessingStrategyFactory extends AbsAttrProcessingStrategyFactory{

    @Override
    protected IAttrProcessingStrategy[] listStrategiesToRegister() {
        // EmbeddedHtmlAttrProcessingStrategy is listed first, so its attribute leads
        // getRegisteredAttrs. When two strategies share an attribute, only the later one is kept.
        return new IAttrProcessingStrategy[]{
                new EmbeddedHtmlAttrProcessingStrategy(),
                new GetCruNumberProcessingStrategy(),
                new SmartDateAttrProcessingStrategy(),
                new SmartUtcTimeOnlyAttrProcessingStrategy(),
                new SmartTimeOnlyAttrProcessingStrategy(),
                new SmartDayOfWeekOnlyAttrProcessingStrategy(),
                new SmartDateOnlyAttrProcessingStrategy(),
                new SmartBotLinkAttrProcessingStrategy(),
                new WebOnlyLinkProcessingStrategy(),
                new VisitScheduleLinkProcessingStrategy(),
                new RatingIconAttrProcessingStrategy(),
                new TooltipAttrProcessingStrategy(),
                new FileAttrProcessingStrategy(),
                new AppNavigationLinkProcessingStrategy()
        };
    }
}
