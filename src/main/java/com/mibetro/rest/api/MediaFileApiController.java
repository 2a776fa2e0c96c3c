/*
 * Turns attachment public ids into usable URLs and fetches the server's file validation settings.
 * obtainFullFileUrl and obtainActualUrl funnel into obtainUrl, which queues a signed GET carrying
 * the PublicId. getValidationSettings queues a separate GET on the same shared RequestManager.
 * Both replies come back through one onSuccess, which tells them apart by the runtime type of the
 * result. buildThumbImageUri builds the thumbnail URI form that obtainActualUrl later maps back
 * onto the thumbnail endpoint.
 */
package com.mibetro.rest.api;

import android.net.Uri;
import android.text.TextUtils;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.attachment.FileValidationSettings;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.ResponseGetUrl;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.headers.GetCruApiUrlParamsTokenizer;
import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.GetCruHttpApiRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public class MediaFileApiController implements HttpCallback {

    /**
     * Adapter with empty bodies for both result methods, so a caller that needs only one result
     * can override just that one.
     */
    public static abstract class MediaFileCallbackNull implements MediaFileCallback {

        @Override
        public void resultGetUrl(String url) {}

        @Override
        public void resultGetValidationSettings(FileValidationSettings settings) {}
    }

    public interface MediaFileCallback extends ApiErrorCallback {
        void resultGetUrl(String url);
        void resultGetValidationSettings(FileValidationSettings fileValidationSettings);
    }

    private final RequestManager mRequestManager = RequestManager.getInstance();
    private final MediaFileCallback mCallback;
    private final ServerConfig mConfig;

    public MediaFileApiController(ServerConfig config, MediaFileCallback callback) {
        mConfig = config;
        mCallback = callback;
    }

    /**
     * Always uses the full-size endpoint; the thumbnail endpoint is reached only through
     * obtainActualUrl.
     */
    public void obtainFullFileUrl(String publicId) {
        obtainUrl("/api/attachment/GetFull/", publicId);
    }

    public void getValidationSettings() {
        Map<String, List> params = new HashMap<>();
        String httpBody = ApiRequest.applyParams(params);

        mRequestManager.addRequest(
                new GetCruHttpApiRequest(
                    mConfig.getServerUrl(),
                    "/api/attachment/GetValidationSettings/",
                    HttpMethod.GET,
                    new GetCruApiUrlParamsTokenizer(
                            mConfig.getClientId(),
                            mConfig.getUdid(),
                            "/api/attachment/GetValidationSettings/",
                            httpBody
                    ),
                    httpBody,
                    null,
                    FileValidationSettings.class,
                    null,
                    this)
        );
    }

    /**
     * Example with server URL S: S + "/api/attachment/GetFull/abc" has last segment "abc", so
     * apiName becomes "/api/attachment/GetFull/" and obtainUrl requests the URL for "abc".
     */
    public void obtainActualUrl(Uri baseUrl) {
        final String baseUrlString = baseUrl.toString();
        final String serverUrl = mConfig.getServerUrl();

        // The URL must begin with the configured server URL followed directly by the endpoint.
        if (baseUrlString.startsWith(serverUrl + "/api/attachment/GetFull/")
                || baseUrlString.startsWith(serverUrl + "/api/attachment/GetThumbnail/")) {
            final String publicId = baseUrl.getLastPathSegment();
            // Cuts the public id off the end, so the text between the server URL and the id must
            // be exactly an endpoint path; S + "/api/attachment/GetFull/x/abc" gives
            // "/api/attachment/GetFull/x/" and fails the next check.
            int baseUrlLen = baseUrlString.length() - publicId.length();
            final String apiName = baseUrlString.substring(serverUrl.length(), baseUrlLen);
            if ("/api/attachment/GetFull/".equals(apiName)
                    || "/api/attachment/GetThumbnail/".equals(apiName)) {
                obtainUrl(apiName, publicId);
            } else {
                // A URL that passed the prefix test but has extra segments is reported back
                // unchanged, at once and without a request.
                mCallback.resultGetUrl(baseUrlString);
            }
        } else {
            // Any other URL is also returned straight away, so resultGetUrl may fire before this
            // method returns or later from the request, depending on input.
            mCallback.resultGetUrl(baseUrl.toString());
        }
    }

    private void obtainUrl(String apiName, String publicId) {
        Map<String, List> params = new HashMap<>();
        // The id is sent as a one-element list under PublicId, and the same encoded string is
        // signed and passed as the body argument.
        params.put("PublicId", Collections.singletonList(publicId));
        String httpBody = ApiRequest.applyParams(params);

        mRequestManager.addRequest(
                new GetCruHttpApiRequest(
                    mConfig.getServerUrl(),
                    apiName,
                    HttpMethod.GET,
                    new GetCruApiUrlParamsTokenizer(
                            mConfig.getClientId(),
                            mConfig.getUdid(),
                            apiName,
                            httpBody
                    ),
                    httpBody,
                    null,
                    ResponseGetUrl.class,
                    null,
                    this)
        );
    }

    @Override
    public void onSuccess(String apiName, HttpStatus status, Object result, Object data) {
        // The dispatch ignores apiName; a result of neither type produces no callback at all.
        if (result instanceof ResponseGetUrl) {
            mCallback.resultGetUrl(((ResponseGetUrl) result).getUrl());
        } else if (result instanceof FileValidationSettings) {
            mCallback.resultGetValidationSettings((FileValidationSettings) result);
        }
    }

    @Override
    public void onError(HttpError error) {
        mCallback.notifyError(error);
    }

    public static Uri buildThumbImageUri(ServerConfig config, String thumbId) {
        // Null or empty ids yield null instead of a URI.
        if (TextUtils.isEmpty(thumbId)) {
            return null;
        }
        // The id is appended as given, with no encoding, matching the prefix that obtainActualUrl
        // checks for.
        String urlString = config.getServerUrl() + "/api/attachment/GetThumbnail/" + thumbId;

        return Uri.parse(urlString);
    }
}
