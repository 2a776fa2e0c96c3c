/*
 * Runs one API call in the background and hands its outcome to a callback. run() calls the
 * subclass's sendRequest(), logs the response body, and passes an ApiResponse with the status,
 * body, extra data and callback to the RequestManager singleton captured at construction.
 * Subclasses supply sendRequest() and createError(), and getErrorResponse() builds an error
 * ApiResponse from createError() without sending anything. The static helpers turn parameter maps
 * into key=value pairs joined by "&", optionally URL-encoded as UTF-8. Cancellation is only a
 * flag: cancel() sets it, and isCancelled() is how subclasses read it.
 */
package com.mibetro.rest.workers;

import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.dto.misc.HttpError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpStatus;

import timber.log.Timber;

@SuppressWarnings("WeakerAccess")
public abstract class ApiRequest implements Runnable {

    /**
     * Path and alias of the call: HttpApiRequest appends it to the base url, and it appears in
     * every ApiResponse and log line and in the isFileUploadRequest() comparison.
     */
    protected final String apiCall;
    protected final HttpCallback callback;
    /**
     * Passed through unchanged into every ApiResponse this request produces, and from there to the
     * callback on success.
     */
    protected final Object  additionalData;
    /**
     * Set only by cancel(); it is never cleared, so a cancelled instance stays cancelled.
     */
    private boolean isCanceled;
    /**
     * Fetched once in the constructor; run() hands each finished response to it.
     */
    protected final RequestManager mRequestManager;

    /**
     * Transform the params into string.
     */
    @Deprecated
    public static String applyParams(Map<String, ? extends List> params) {

        // Always encodes, so it produces the same string as applyParams(params, true).
        StringBuilder sb = new StringBuilder();

        if ((params != null) && (!params.isEmpty())) {

            for (Map.Entry<String, ? extends List> entry : params.entrySet()) {

                // Each list is dereferenced, so every value in the map must be a non-null list.
                if (entry.getValue().isEmpty()) {
                    continue;
                }

                String key = entry.getKey();
                List list = entry.getValue();

                // Each list element becomes its own pair with the same key, using toString(), so
                // {tag=[a,b]} yields tag=a&tag=b.
                for (Object object : list) {
                    try {
                        sb.append(key).append("=").append(URLEncoder.encode(object.toString(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                    }
                    sb.append("&");
                }
            }
        } else {
            // A null or empty map appends one space only so that the shared trim below reduces it
            // to an empty string.
            sb.append(" ");
        }

        // Every appended pair ends with "&", and the empty case appends one space, so dropping the
        // last character removes either the trailing "&" or that space. Example: {a=[1,2]} builds
        // "a=1&a=2&" and returns "a=1&a=2". If every list is empty, nothing is appended and this
        // returns an empty string.
        return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
    }

    /**
     * Transform arguments into URL
     */
    public static String applyParams(Map<String, ? extends List> params, boolean needsEncoding) {

        StringBuilder sb = new StringBuilder();

        if ((params != null) && (!params.isEmpty())) {

            for (Map.Entry<String, ? extends List> entry : params.entrySet()) {

                if (entry.getValue().isEmpty()) {
                    continue;
                }

                String key = entry.getKey();
                List list = entry.getValue();

                for (Object object : list) {
                    // When false, values go in raw, so a value such as a&b would split into extra
                    // pairs; callers passing false must supply query-safe values.
                    if (needsEncoding) {
                        try {
                            sb.append(key).append("=").append(URLEncoder.encode(object.toString(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                        }
                    } else {
                        sb.append(key).append("=").append(object.toString());
                    }
                    sb.append("&");
                }
            }
        } else {
            sb.append(" ");
        }

        // Same trim as the deprecated overload: it removes the trailing "&" or the placeholder
        // space. A map whose lists are all empty leaves the builder empty and returns an empty
        // string.
        return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
    }

    /**
     * Transform arguments into URL
     */
    public static String applyFlatParams(Map<String, Object> params, boolean needsEncoding) {

        // Takes one value per key instead of a list: {q="a b", n=1} with encoding gives q=a+b&n=1,
        // in the map's iteration order.
        StringBuilder sb = new StringBuilder();

        if ((params != null) && (!params.isEmpty())) {

            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null values are skipped instead of being turned into "null". An all-null map
                // leaves the builder empty and returns an empty string.
                if (entry.getValue() == null) {
                    continue; //skipping null values
                }

                String key = entry.getKey();

                if (needsEncoding) {
                    try {
                        sb.append(key).append("=").append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                    }
                } else {
                    sb.append(key).append("=").append(entry.getValue().toString());
                }
                sb.append("&");
            }
        } else {
            // Same placeholder space as the list variants, trimmed to an empty string on return.
            sb.append(" ");
        }

        return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
    }

    /**
     * Every request starts uncancelled, and the RequestManager used by run() is taken from its
     * singleton here.
     */
    public ApiRequest(String apiCall, Object additionalData, HttpCallback callback) {
        this.apiCall = apiCall;
        this.additionalData = additionalData;
        this.callback = callback;
        this.isCanceled = false;
        this.mRequestManager = RequestManager.getInstance();
    }

    public boolean isCancelled() {
        return isCanceled;
    }

    /**
     * Does not interrupt a call already in progress; HttpApiRequest checks the flag after the
     * exchange and replaces the result with a CANCELLED error.
     */
    public void cancel() {
        isCanceled = true;
    }

    /**
     * Blocks the calling thread for the whole exchange, retries included, before handing the
     * outcome to RequestManager.addResponse().
     */
    @Override
    public void run() {

        Timber.i("run: alias: " + apiCall + " =================================================================");

        Response response = sendRequest();
        String body = null;

        if ((response != null) && (response.body != null)) {
            body = response.body.toString();
        }

        Timber.i("run: alias: " + apiCall + " response: " + body);
        Timber.i("run: end:   " + apiCall + " =================================================================");

        // The response fields are read directly, so sendRequest() must return non-null; in
        // HttpApiRequest the one null case is replaced by the cancellation error before returning.
        mRequestManager.addResponse(new ApiResponse(apiCall, response.responseStatus, response.httpStatus, response.body, additionalData, callback));
    }

    protected abstract Response sendRequest();

    protected abstract HttpError createError(ServerErrorCode errorCode);

    /**
     * Builds an ERROR ApiResponse with no network call; its body is whatever HttpError
     * createError() returns for the code.
     */
    public ApiResponse getErrorResponse(HttpStatus httpStatus, ServerErrorCode errorCode) {
        return new ApiResponse(apiCall, ApiResponse.ResponseStatus.ERROR, httpStatus, createError(errorCode), additionalData, callback);
    }

    /**
     * Checks only path of request
     */
    public boolean isFileUploadRequest() {
        // Compares the whole path, ignoring case, so a path with extra segments or a trailing
        // query would not match.
        return "/api/attachment/UploadMediaFile/".equalsIgnoreCase(apiCall);
    }

    /**
     * Mutable holder passed from sendRequest() to run(); body is the payload on success or an
     * HttpError on failure, which ApiResponse.run() casts accordingly.
     */
    protected static class Response {

        Object body;
        HttpStatus httpStatus;
        ApiResponse.ResponseStatus responseStatus;

        public Response(Object body, HttpStatus httpStatus, ApiResponse.ResponseStatus responseStatus) {
            this.body = body;
            this.httpStatus = httpStatus;
            this.responseStatus = responseStatus;
        }
    }

}
