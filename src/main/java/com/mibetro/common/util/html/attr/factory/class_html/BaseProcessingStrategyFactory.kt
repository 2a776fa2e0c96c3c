/*
 * Indexes a fixed list of strategies by their key once, at construction, then serves lookups by
 * key and the list of registered keys.
 */
package com.mibetro.common.util.html.attr.factory.class_html

import com.mibetro.common.util.html.attr.strategy.BaseProcessingStrategy

abstract class BaseProcessingStrategyFactory<StrategyType : BaseProcessingStrategy>(private val listStrategiesToRegister: List<StrategyType>) {

    private val registeredStrategies: Map<String, StrategyType>

    fun getRegisteredKeys(): List<String> {
        return registeredStrategies.keys.toList()
    }

    fun getStrategy(key: String): StrategyType? {
        return this.registeredStrategies.get(key)
    }

    init {
        val strategies = mutableMapOf<String, StrategyType>()
        for (strategy in listStrategiesToRegister) {
            // A later strategy with a duplicate key replaces the earlier one, and the map keeps
            // insertion order.
            strategies[strategy.key] = strategy
        }
        this.registeredStrategies = strategies
    }
}
