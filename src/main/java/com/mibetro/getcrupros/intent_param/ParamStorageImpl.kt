/*
 * Process-wide store for one config and two strings: setters overwrite the singleton's fields and
 * getters read them back, so each getter sees only the last value set in this process.
 */
package com.mibetro.getcrupros.intent_param

import com.mibetro.domain.model.config.WonBotConfig

object ParamStorageImpl {
    private var wonBotConfig: WonBotConfig? = null
    private var wonBotContent: String? =null
    private var optionSelectData:String?=null

    fun setWonBotConfig(wonBotConfig: WonBotConfig) {
        this.wonBotConfig = wonBotConfig;
    }

    /**
     * Throws instead of returning null if setWonBotConfig has not been called yet;
     * getWonBotContent behaves the same way.
     */
    @Throws(Exception::class)
    fun getWonBotConfig(): WonBotConfig {
        return wonBotConfig ?: throw Exception("wonBotConfig expected to be non null")
    }
    fun setWonBotContent(wonBotContent: String) {
        this.wonBotContent = wonBotContent;
    }

    @Throws(Exception::class)
    fun getWonBotContent(): String {
        return wonBotContent ?: throw Exception("wonBotContent expected to be non null")
    }
    fun setOptionSelectData(data:String){
        optionSelectData = data
    }
    fun getOptionSelectData():String?{
        return this.optionSelectData
    }

}
