/*
 * Posts a new profile name for the client and reports completion to a ProfileApiCallback, with
 * errors forwarded to notifyError.
 */
package com.mibetro.rest.api;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.dto.user.RequestUpdateProfile;
import com.mibetro.rest.headers.GetCruApiBodyTokenizer;
import com.mibetro.rest.workers.GetCruHttpApiRequest;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public class ProfileApiController implements HttpCallback {

    private final RequestManager mRequestManager = RequestManager.getInstance();

    private final ServerConfig mConfig;
    private final ProfileApiCallback mCallback;

    public ProfileApiController(ServerConfig config, ProfileApiCallback profileApiCallback) {
        mConfig = config;
        mCallback = profileApiCallback;
    }

    /**
     * The request body object is given both to the body tokenizer and as the POST body. The
     * response is parsed only as Object because nothing from it is read.
     */
    public void updateProfile(String name) {
        final RequestUpdateProfile requestUpdateProfile = new RequestUpdateProfile(name);
        mRequestManager.addRequest(new GetCruHttpApiRequest(mConfig.getServerUrl(), "/api/client/updateProfile/",
                HttpMethod.POST, new GetCruApiBodyTokenizer<>(mConfig.getClientId(), mConfig.getUdid(), "/api/client/updateProfile/", requestUpdateProfile), null, requestUpdateProfile, Object.class, null, this));
    }

    @Override
    public void onSuccess(String apiMessage, HttpStatus responseStatusCode, Object response, Object additionalParam) {
        // Since this controller issues a single kind of request, the path, status and response are
        // ignored and any success means the update went through.
        mCallback.resultUpdateProfile();
    }

    @Override
    public void onError(HttpError exception) {
        mCallback.notifyError(exception);
    }

    public interface ProfileApiCallback extends ApiErrorCallback {
        void resultUpdateProfile();
    }
}
