/*
 * Reads and saves the client's push-notification settings on a single endpoint path.
 * getNotificationSettings queues a signed GET and expects ResponseGetNotificationSettings.
 * saveNotificationSettings flattens the domain groups into id and on/off pairs and queues a signed
 * POST with that body. Both go through the shared RequestManager with this controller as callback.
 * Since both use the same path, onSuccess separates them by the result type: a settings response
 * goes to the read callback, and anything else counts as a completed save.
 */
package com.mibetro.rest.api;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.notification_settings.NotificationGroup;
import com.mibetro.domain.model.notification_settings.NotificationSetting;
import com.mibetro.domain.model.notification_settings.NotificationSettingId;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.dto.notificationSettings.DTONotificationGroupId;
import com.mibetro.rest.dto.user.settings.notifications.RequestSaveNotificationSettings;
import com.mibetro.rest.dto.user.settings.notifications.ResponseGetNotificationSettings;
import com.mibetro.rest.headers.GetCruApiBodyTokenizer;
import com.mibetro.rest.headers.GetCruApiUrlParamsTokenizer;
import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.GetCruHttpApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public class NotificationSettingsApiController implements HttpCallback {

    public interface NotificationSettingsApiCallback extends ApiErrorCallback {
        void resultGetNotificationSettings(List<NotificationGroup> groups);
        void resultSaveNotificationSettings();
    }

    private final ServerConfig mConfig;
    private final NotificationSettingsApiCallback mCallback;
    private final RequestManager mRequestManager = RequestManager.getInstance();

    public NotificationSettingsApiController(ServerConfig config, NotificationSettingsApiCallback callback) {
        mConfig = config;
        mCallback = callback;
    }

    public void getNotificationSettings() {
        Map<String, List> params = new HashMap<>();
        String httpBody = ApiRequest.applyParams(params);

        mRequestManager.addRequest(
                new GetCruHttpApiRequest(
                        mConfig.getServerUrl(),
                        "/api/Client/PushNotificationSettings/",
                        HttpMethod.GET,
                        new GetCruApiUrlParamsTokenizer(
                                mConfig.getClientId(),
                                mConfig.getUdid(),
                                "/api/Client/PushNotificationSettings/",
                                httpBody
                        ),
                        httpBody,
                        null,
                        ResponseGetNotificationSettings.class,
                        null,
                        this)
        );
    }

    /**
     * Example: group 3 holding setting 7 on and setting 8 off becomes group 3 with pairs (7, true)
     * and (8, false); group and setting order is kept, an empty list gives an empty body, and a
     * null list throws in the loop.
     */
    public void saveNotificationSettings(List<NotificationGroup> groups) {
        List<DTONotificationGroupId> list = new ArrayList<>();

        for(NotificationGroup group : groups) {
            List<NotificationSettingId> list1 = new ArrayList<>();
            for(NotificationSetting setting : group.getOptions()) {
                list1.add(new NotificationSettingId(setting.getId(), setting.isOn()));
            }

            list.add(new DTONotificationGroupId(group.getId(), list1));
        }

        // The same body instance is signed by the tokenizer and sent as the request body.
        final RequestSaveNotificationSettings body = new RequestSaveNotificationSettings(list);

        mRequestManager.addRequest(
                new GetCruHttpApiRequest(
                        mConfig.getServerUrl(),
                        "/api/Client/PushNotificationSettings/",
                        HttpMethod.POST,
                        new GetCruApiBodyTokenizer<>(
                                mConfig.getClientId(),
                                mConfig.getUdid(),
                                "/api/Client/PushNotificationSettings/",
                                body
                        ),
                        null,
                        body,
                        Object.class,
                        null,
                        this)
        );
    }

    @Override
    public void onSuccess(String apiName, HttpStatus status, Object result, Object data) {
        if (apiName == "/api/Client/PushNotificationSettings/") {
            // A null result, or any object of another type, is treated as a finished save.
            if (result != null && result instanceof ResponseGetNotificationSettings) {
                mCallback.resultGetNotificationSettings(
                        ((ResponseGetNotificationSettings) result).getNotificationGroups());
            } else {
                mCallback.resultSaveNotificationSettings();
            }
        }
    }

    @Override
    public void onError(HttpError error) {
        mCallback.notifyError(error);
    }
}
