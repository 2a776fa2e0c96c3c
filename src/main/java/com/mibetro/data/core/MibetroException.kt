/*
 * An exception carrying an HTTP status code; the secondary constructor takes both code and message
 * from a Retrofit response.
 */
package com.mibetro.data.core

import com.mibetro.data.util.getErrorMessage
import java.io.IOException
import retrofit2.Response

class MibetroException(val statusCode: Int, message: String? = null) : Exception(message) {

    @Throws(IOException::class)
    constructor(response: Response<*>)
            : this(response.code(), response.getErrorMessage())

}
