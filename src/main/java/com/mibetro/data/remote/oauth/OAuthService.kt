/*
 * Retrofit interface for requesting an OAuth client-credentials token by POSTing a form-encoded
 * body and parsing the reply into GetAccessTokenResponse.
 */
package com.mibetro.data.remote.oauth

import com.mibetro.common.R
import com.mibetro.data.remote.oauth.model.GetAccessTokenResponse
import com.mibetro.domain.platform.MibetroApplication
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface OAuthService {

    /**
     * A call with no argument builds the default body, which reads the client secret from a string
     * resource through MibetroApplication.appContext(). The leading '/' makes the path resolve
     * against the host, so it drops any path in the base URL.
     */
    @POST("/OAuth/Token")
    suspend fun getToken(@Body body: RequestBody =
        "grant_type=client_credentials&client_secret=${MibetroApplication.appContext().getString(R.string.zookeeper_oauth2_secret)}&client_id=YOUR_CLIENT_ID"
            .toRequestBody("application/x-www-form-urlencoded".toMediaTypeOrNull())
    ): Response<GetAccessTokenResponse>

}
