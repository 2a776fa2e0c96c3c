/*
 * Request body carrying a PAToken, a verification code and a name; the token may be null, and
 * Gson's default settings leave a null field out of the JSON.
 */
package com.mibetro.rest.dto.user.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RequestVerify(
    @Expose
    @SerializedName("PAToken")
    private val paToken: String?,

    // Код верификации
    @Expose
    @SerializedName("VerificationCode")
    private val code: String,

    // Имя
    @Expose
    @SerializedName("Name")
    private val clientName: String
)
