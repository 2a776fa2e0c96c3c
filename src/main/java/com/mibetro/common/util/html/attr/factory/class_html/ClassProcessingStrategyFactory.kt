/*
 * Strategy factory with one registered strategy; the cast makes the list's element type the base
 * interface.
 */
package com.mibetro.common.util.html.attr.factory.class_html

import com.mibetro.common.util.html.attr.strategy.BaseProcessingStrategy
import com.mibetro.common.util.html.attr.strategy.class_html.SmartMessageBrAttrProcessingStrategy

class ClassProcessingStrategyFactory : BaseProcessingStrategyFactory<BaseProcessingStrategy>(
    arrayListOf(
        SmartMessageBrAttrProcessingStrategy() as BaseProcessingStrategy
    )
)
