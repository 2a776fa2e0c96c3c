/*
 * Error DTO in which only InternalCode and Message are mapped to JSON through @Expose. The HTTP
 * status, API call and HTTP method come from the constructors or setCode. internalCode starts as
 * UNKNOWN_ERROR and keeps that value unless a constructor or setInternalCode replaces it.
 */
package com.mibetro.rest.dto.misc;

import com.mibetro.rest.ServerErrorCode;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

/**
 * DTO for errors returned by server with corresponding HTTP status codes.
 *
 */
public class HttpError {

    /**
     * Http status code.
     *
     */
    private HttpStatus code;

    /**
     * Mibetro internal error code.
     *
     */
    @Expose
    @SerializedName("InternalCode")
    private ServerErrorCode internalCode = ServerErrorCode.UNKNOWN_ERROR;

    /**
     * Custom message with error description.
     *
     */
    @Expose
    @SerializedName("Message")
    private String message;


    private String apiCall;
    private HttpMethod httpMethod;

    /**
     * This constructor leaves code null, so getCode returns null until setCode is called.
     */
    public HttpError(ServerErrorCode code, String message, String apiCall, HttpMethod httpMethod) {
        this.internalCode = code;
        this.message = message;
        this.apiCall = apiCall;
        this.httpMethod = httpMethod;
    }

    public HttpError() {}

    /**
     * Passing a null internalCode here replaces the UNKNOWN_ERROR default with null.
     */
    public HttpError(HttpStatus code, ServerErrorCode internalCode, String message, String apiCall, HttpMethod httpMethod) {
        this.code = code;
        this.internalCode = internalCode;
        this.message = message;
        this.apiCall = apiCall;
        this.httpMethod = httpMethod;
    }

    public HttpStatus getCode() {
        return code;
    }

    public void setCode(HttpStatus code) {
        this.code = code;
    }

    public void setInternalCode(ServerErrorCode internalCode) {
        this.internalCode = internalCode;
    }

    public ServerErrorCode getInternalCode() {
        return internalCode;
    }


    public String getApiCall() {
        return apiCall;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public String getMessage() {
        return message;
    }
}
