/*
 * Concrete registry of eight strategies. getRegisteredAttrs returns their attribute names in the
 * listed order, and none of the strategies shown here share an attribute.
 */
package com.mibetro.common.util.html.attr;

public class AttrProcessingStrategyFactory extends AbsAttrProcessingStrategyFactory {

    @Override
    protected IAttrProcessingStrategy[] listStrategiesToRegister() {
        return new IAttrProcessingStrategy[]{
                new GetCruNumberProcessingStrategy(),
                new DateAttrProcessingStrategy(),
                new PlaceholderAttrProcessingStrategy(),
                new AutofocusAttrProcessingStrategy(),
                new WebOnlyLinkProcessingStrategy(),
                new FileAttrProcessingStrategy(),
                new TranslateBtnProcessingStrategy(),
                new DataValLengthProcessingStrategy()};
    }
}
