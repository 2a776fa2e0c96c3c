/*
 * Gson reply model that keeps only access_token; the private setter leaves filling it to Gson.
 */
package com.mibetro.data.remote.oauth.model

import com.google.gson.annotations.SerializedName

class GetAccessTokenResponse {

    @SerializedName("access_token")
    var accessToken: String? = null
        private set

}
