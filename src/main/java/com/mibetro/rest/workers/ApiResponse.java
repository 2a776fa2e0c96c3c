/*
 * Holds one finished call's outcome and delivers it to the callback when run. SUCCESS calls
 * onSuccess with the alias, HTTP status, body and extra data, while ERROR calls onError with the
 * body cast to HttpError. The constructor accepts any data, so ERROR responses must carry an
 * HttpError or run() and getErrorCode() throw ClassCastException.
 */
package com.mibetro.rest.workers;

import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.dto.misc.HttpError;

import org.springframework.http.HttpStatus;

import timber.log.Timber;

public class ApiResponse implements Runnable {

    private final HttpCallback callback;

    private final String alias;
    private final Object data;
    private final ResponseStatus status;
    private final HttpStatus httpStatus;
    private final Object additionalData;

    /**
     * Creates an ApiResponse object
     *
     * @param alias       - api call alias
     * @param status      - request status: {@link ResponseStatus}
     * @param httpStatus  - {@link HttpStatus}
     * @param data        - response body
     * @param callback - {@link HttpCallback}
     */
    public ApiResponse(String alias, ResponseStatus status, HttpStatus httpStatus, Object data, Object additionalData, HttpCallback callback) {
        this.alias = alias;
        this.data = data;
        this.status = status;
        this.httpStatus = httpStatus;
        this.additionalData = additionalData;
        this.callback = callback;
    }

    @Override
    public void run() {
        Timber.i("run: alias: " + alias +
                        "; httpStatus: " + httpStatus +
                        "; status: " + status +
                        "; data: " + data
        );

        switch (status) {
            case SUCCESS:
                callback.onSuccess(alias, httpStatus, data, additionalData);
                break;
            case ERROR:
                callback.onError((HttpError) data);
                break;
            default:
        }
    }

    public ServerErrorCode getErrorCode() {
        // Never touches data for SUCCESS and returns null then; only ERROR responses are cast and
        // asked for their internal code.
        return status == ResponseStatus.ERROR ? ((HttpError) data).getInternalCode() : null;
    }

    /**
     * Package-private, so code outside this package cannot name a status when constructing an
     * ApiResponse.
     */
    enum ResponseStatus {
        SUCCESS,
        ERROR
    }
}
