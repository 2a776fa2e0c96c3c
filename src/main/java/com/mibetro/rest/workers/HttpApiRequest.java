/*
 * Performs the HTTP exchange behind an ApiRequest. sendRequest() joins the base url, the apiCall
 * path and an optional query string, exchanges through a RestTemplate from the subclass's builder
 * with headers from headerGenerator, and maps the result to an ApiRequest.Response. Unreadable
 * bodies and I/O failures are retried once through tryAgain(), which recurses into sendRequest()
 * and logs an analytics retry event. HTTP error statuses go to resolveException(), which parses
 * the server's JSON error into an HttpError. The attempt state in attemptsLeft, timestamp and
 * exception is never reset, so a second run() continues from what the first left.
 */
package com.mibetro.rest.workers;

import android.text.TextUtils;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.analytics.AnalyticsClient;
import com.mibetro.domain.analytics.AnalyticsEvent;
import com.mibetro.domain.platform.MibetroApplication;
import com.mibetro.rest.GsonUtil;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.headers.HeaderGenerator;
import com.mibetro.rest.trackers.NetworkErrorResponse;
import com.mibetro.rest.trackers.NetworkException;
import com.mibetro.rest.trackers.TrackerManager;
import com.mibetro.rest.transport.AbsRestTemplateBuilder;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URI;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestClientException;

import timber.log.Timber;

public abstract class HttpApiRequest extends ApiRequest {

    /**
     * 403, 404 and 500: for these statuses resolveException() requires a JSON error with both
     * Message and InternalCode, and reports UNEXPECTED_RESPONSE otherwise.
     */
    private static final Set<Integer> specialCodes = new HashSet<>();

    static {
        specialCodes.add(HttpStatus.FORBIDDEN.value());
        specialCodes.add(HttpStatus.NOT_FOUND.value());
        specialCodes.add(HttpStatus.INTERNAL_SERVER_ERROR.value());
    }

    private final String url;
    private final HttpMethod method;
    private final HeaderGenerator headerGenerator;

    private final String params;
    private final Class responseType;

    /**
     * Set through the overridable getRestTemplateBuilder() before the subclass constructor body
     * runs, while subclass fields are still unset.
     */
    private final AbsRestTemplateBuilder restTemplateBuilder = getRestTemplateBuilder();

    /**
     * Starts at 2 in the constructor: 2 marks the first attempt, 1 a retry, and 0 or less means no
     * retries are left.
     */
    private int attemptsLeft;
    /**
     * Restarted on the first attempt; getTimeout() measures the whole seconds from here to the
     * retry for the analytics event.
     */
    private long timestamp = System.currentTimeMillis();
    /**
     * The failure that triggered the current retry; its message goes into the retry event, and a
     * blocked retry reports it as the final exception.
     */
    private Exception exception = null;
    protected final Object body;

    HttpApiRequest(String url, String apiCall, HttpMethod method, HeaderGenerator headerGenerator, String params, Object body, Class responseType, Object additionalData, HttpCallback callback) {
        super(apiCall, additionalData, callback);
        this.url = url;
        this.method = method;
        this.headerGenerator = headerGenerator;
        this.params = params;
        this.body = body;
        this.responseType = responseType;
        this.attemptsLeft = 2;
    }

    protected abstract AbsRestTemplateBuilder getRestTemplateBuilder();

    protected abstract ApiRequest.Response getSuccessResponse(ResponseEntity responseEntity);

    /**
     * Requests are equal when their class, url, apiCall, method, callback, params and body match;
     * responseType, headers and additionalData are ignored, and url, apiCall and callback must be
     * non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HttpApiRequest request = (HttpApiRequest) o;

        if (!url.equals(request.url)) return false;
        if (!apiCall.equals(request.apiCall)) return false;
        if (method != request.method) return false;
        if (!callback.equals(request.callback)) return false;
        if (params != null ? !params.equals(request.params) : request.params != null) return false;
        return (body != null ? body.equals(request.body) : request.body == null);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals() compares, so equal requests share a hash; method must be
        // non-null here.
        int result = url.hashCode();
        result = 31 * result + apiCall.hashCode();
        result = 31 * result + method.hashCode();
        result = 31 * result + callback.hashCode();
        result = 31 * result + (params != null ? params.hashCode() : 0);
        result = 31 * result + (body != null ? body.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Leaves out url and body, printing only the path, method and query string.
        return "HttpApiRequest{" +
                "apiCall='" + apiCall + '\'' +
                ", method=" + method +
                ", params='" + params + '\'' +
                '}';
    }

    @Override
    protected Response sendRequest() {
        Response response;
        Timber.d("sendRequest:" + apiCall + ", Attempts left: %s", attemptsLeft);

        try {
            final StringBuilder urlParams = new StringBuilder();
            urlParams.append(url);
            urlParams.append(apiCall);

            // params is an already-built query string, for example from ApiRequest.applyParams;
            // url "base", apiCall "/api/x" and params "a=1" give base/api/x?a=1, and null params
            // adds no "?".
            if (params != null) {
                urlParams.append("?").append(params);
            }

            String urlWithParams = urlParams.toString();

            // attemptsLeft is 2 only on the first pass, so the clock starts there and the retry
            // measures the time since.
            if (attemptsLeft == 2) { //first attempt
                timestamp = System.currentTimeMillis();
            } else if (MibetroApplication.getInstance().networkStateProvider != null) { //retrying attempt
                AnalyticsClient client = MibetroApplication.getInstance().analytics;
                String loggingData = headerGenerator.getExtraLoggingData() == null ? null : headerGenerator.getExtraLoggingData().toString();
                int timeoutInSec = getTimeout();
                String network = MibetroApplication.getInstance().networkStateProvider.getNetworkState().getValue();
                String msg = (exception == null) ? null : exception.getMessage();
                // The event carries the full URL with its query, the extra header logging data,
                // the seconds since the first attempt, the network state and the previous failure
                // message.
                AnalyticsEvent.NetworkCallEvent.Retry retryEvent = AnalyticsEvent.NetworkCallEvent.Retry.create(urlWithParams, loggingData, timeoutInSec, network, msg);
                client.logEvent(retryEvent);

                // Zeroing attemptsLeft makes tryAgain() drop to -1 and return the final
                // SERVER_UNAVAILABLE error instead of recursing.
                if (shouldBlockRetryCall(apiCall, body)) {
                    Timber.d("Blocking network retry call for=%s", apiCall);
                    attemptsLeft = 0;
                    return tryAgain(exception);
                }
            }

            // A new RestTemplate is built and headers are generated again on every attempt; when
            // the exchange returns, the subclass maps the entity to a SUCCESS response.
            ResponseEntity responseEntity = restTemplateBuilder.create().exchange(URI.create(urlWithParams), method, new HttpEntity<>(body, headerGenerator.generateHeaders()), responseType);
            response = getSuccessResponse(responseEntity);
        } catch (HttpMessageNotReadableException e) {
            Timber.e(e);
            response = tryAgain(e);
        } catch (RestClientException e) {
            Timber.e(e);
            // Only RestClientExceptions caused by an IOException, such as timeouts or dropped
            // connections, are retried, and only while not cancelled; HTTP status errors and other
            // causes go to resolveException().
            Throwable cause = e.getCause();
            if (cause != null) {
                if (cause instanceof IOException) {
                    if (!isCancelled()) {
                        response = tryAgain(e);
                    } else {
                        // This null does not last: the cancellation check below replaces it with
                        // the CANCELLED error.
                        response = null;
                    }
                } else {
                    response = resolveException(e);
                }
            } else {
                response = resolveException(e);
            }
        } catch (IllegalArgumentException e) {
            // Raised for instance by URI.create() on a malformed URL; it becomes UNKNOWN_ERROR
            // with 503 and is not retried.
            Timber.e(e);
            ServerErrorCode errorCode = ServerErrorCode.UNKNOWN_ERROR;
            trackException(e, errorCode);
            response = new Response(
                    new HttpError(errorCode, null, apiCall, method),
                    HttpStatus.SERVICE_UNAVAILABLE,
                    ApiResponse.ResponseStatus.ERROR);
        }
        // Checked last, so cancellation overrides any outcome, even a success; the resulting error
        // carries no HTTP status.
        if (isCancelled()) {
            response = new Response(new HttpError(null, ServerErrorCode.CANCELLED, null, apiCall, method), null, ApiResponse.ResponseStatus.ERROR);
        }
        return response;
    }

    @Override
    public HttpError createError(ServerErrorCode errorCode) {
        return new HttpError(errorCode, null, apiCall, method);
    }

    /**
     * With attemptsLeft at 2, the first failure drops it to 1 and calls sendRequest() again; a
     * second failure drops it to 0 and returns SERVER_UNAVAILABLE with 503, so the recursion goes
     * at most one level deep and only the final exception is tracked.
     */
    private Response tryAgain(Exception e) {
        attemptsLeft--;
        if (attemptsLeft > 0) {
            exception = e;
            return sendRequest();
        }

        ServerErrorCode errorCode = ServerErrorCode.SERVER_UNAVAILABLE;
        trackException(e, errorCode);

        return new Response(
                new HttpError(errorCode, null, apiCall, method),
                HttpStatus.SERVICE_UNAVAILABLE,
                ApiResponse.ResponseStatus.ERROR);
    }

    /**
     * Only HttpStatusCodeException supplies a body and status; any other RestClientException
     * leaves both null and ends as UNKNOWN_ERROR with a null status.
     */
    private Response resolveException(RestClientException e) {

        String body = null;
        HttpStatus httpStatus = null;

        if (e instanceof HttpStatusCodeException) {
            HttpStatusCodeException ex = (HttpStatusCodeException) e;
            body = ex.getResponseBodyAsString();
            httpStatus = ex.getStatusCode();
        }

        Timber.i("resolveException: body: %s", body);
        Timber.i("resolveException: status: %s", httpStatus);

        // A 404 from this endpoint becomes an empty SUCCESS with 200 and is returned before
        // anything is tracked.
        if ("/api/Globalization/GetSupportedFormats".equalsIgnoreCase(apiCall) &&
                HttpStatus.NOT_FOUND == httpStatus) {
            return new Response(null, HttpStatus.OK, ApiResponse.ResponseStatus.SUCCESS);
        }

        // Default error - unknown
        ServerErrorCode errorCode = ServerErrorCode.UNKNOWN_ERROR;
        String message = null;

        // Try to parse
        HttpError err = null;
        try {
            // A null or unparseable body makes this throw, which leaves err null and errorCode
            // UNKNOWN_ERROR; a successful parse takes the internal code and message from the body.
            err = GsonUtil.getGson().fromJson(body, HttpError.class);

            err.setCode(httpStatus);
            errorCode = err.getInternalCode();
            message = err.getMessage();
        } catch (Exception ignore) {
        }

        // Send error response to tracker
        trackErrorResponse(errorCode, httpStatus);

        // HTTP status codes with unexpected responses
        if (httpStatus != null && specialCodes.contains(httpStatus.value())) {
            // Example: a 404 with an empty body becomes UNEXPECTED_RESPONSE, and the tracker has
            // already been sent the code parsed before this override.
            if (!TextUtils.isEmpty(body) && err != null) {
                try {
                    JSONObject json = new JSONObject(body);
                    // Keys are matched case-sensitively, so JSON using "message" instead of
                    // "Message" also counts as unexpected.
                    if (!json.has("Message") || !json.has("InternalCode")) {
                        errorCode = ServerErrorCode.UNEXPECTED_RESPONSE;
                    }
                } catch (JSONException ignore) {
                }
            } else {
                errorCode = ServerErrorCode.UNEXPECTED_RESPONSE;
            }
        }
        // The parsed error may carry no internal code
        if (errorCode == null) {
            errorCode = ServerErrorCode.UNKNOWN_ERROR;
            // The message is cleared with the code, so an UNKNOWN_ERROR never carries text left
            // over from the parsed body.
            message = null;
        }

        // Rebuild in case of deprecated version
        if (errorCode == ServerErrorCode.DEPRECATED_API_VERSION &&
                !ServerConfig.isActualVersion()) {
            // The remapping happens only when ServerConfig reports a version that is not the
            // current one; otherwise DEPRECATED_API_VERSION reaches the callback unchanged.
            errorCode = ServerErrorCode.WRONG_URL_AFTER_DEPRECATED_API;
        }

        Timber.i("resolveException: internal code: %s", errorCode);

        // httpStatus can still be null here, for instance when the exception carried no status.
        return new Response(
                new HttpError(httpStatus, errorCode, message, apiCall, method),
                httpStatus,
                ApiResponse.ResponseStatus.ERROR);
    }

    private void trackException(Exception e, ServerErrorCode errorCode) {
        // Used for the final failure after retries, a blocked retry and IllegalArgumentException;
        // it reports the full request details with the error code.
        TrackerManager.getTracker().trackNetworkException(new NetworkException(url, apiCall, method, params, body, headerGenerator.getExtraLoggingData(), e, errorCode));
    }

    private void trackErrorResponse(ServerErrorCode errorCode, HttpStatus httpStatus) {
        TrackerManager.getTracker().trackErrorResponse(new NetworkErrorResponse(url, apiCall, method, params, body, headerGenerator.getExtraLoggingData(), errorCode, httpStatus));
    }

    /**
     * Serializes the payload with a default Gson, lowercases the result and looks for documenturl
     * anywhere, so any key or value containing it, such as a DocumentUrl field, blocks the retry;
     * a null payload never does.
     */
    protected boolean shouldBlockRetryCall(String endpoint, Object payload) {
        if (payload == null) {
            Timber.d("call=%s is not applicable", endpoint);
            return false;
        }

        String body = new Gson().toJson(payload).toLowerCase();
        boolean hasParams = body.contains("documenturl");

        Timber.d("call=" + endpoint + ", hasDocumentUrl=" + hasParams);
        return hasParams;
    }

    private int getTimeout() {
        // Whole seconds since timestamp, truncated, so 2,999 ms gives 2.
        int rawTidme = (int) TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - timestamp);
        Timber.d("call=" + apiCall + ", retry timeout=" + rawTidme);
        return rawTidme;
    }
}
