/*
 * Logs each outgoing call of a RestTemplate through Timber once its response arrives: the method,
 * the URI, the header names, the body size and the response status code and text. The request goes
 * on unchanged, and the response is returned as it came.
 */
package com.mibetro.rest.interceptors;

import androidx.annotation.NonNull;

import java.io.IOException;

import org.springframework.http.HttpRequest;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

import timber.log.Timber;

public class LoggingRequestInterceptor implements ClientHttpRequestInterceptor {
    @NonNull
    @Override
    public ClientHttpResponse intercept(@NonNull HttpRequest request, @NonNull byte[] body, @NonNull ClientHttpRequestExecution execution) throws IOException {
        // The call runs before logging so the status can be written; if it throws, the exception
        // goes to the caller and nothing is logged.
        ClientHttpResponse response = execution.execute(request, body);
        log(request, body, response);
        return response;
    }

    private void log(HttpRequest request, byte[] body, ClientHttpResponse response) throws IOException {
        Timber.d("Http request interceptor log=========================");
        Timber.d("Call method: " + request.getMethod());
        Timber.d("Uri: " + request.getURI().toString());
        // Only header names are logged, never their values.
        Timber.d("Headers: " + request.getHeaders().keySet());
        // A null body is logged as 0 bytes.
        Timber.d("Body: " + (body == null ? 0 : body.length) + " bytes");
        Timber.d("Response: code -- " + response.getRawStatusCode() + ";\ttext -- " + response.getStatusText());
        Timber.d("Http request interceptor log end=====================");
    }
}
