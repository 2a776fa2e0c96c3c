/*
 * Sends contact-related requests (provider search, inviting customers, pros and partners,
 * connecting a partner) and routes each response to an AddContactsApiCallback. The search is a GET
 * whose query string also feeds a URL-params tokenizer; the other calls are POSTs whose request
 * DTO serves as both the body and the tokenizer input. onSuccess picks the callback method by the
 * API path, and for invitePro and connectPartner it casts the tag passed with the request back to
 * its type. A Gson TypeAdapter for RequestInvitePartner writes the optional fields only when they
 * are non-empty.
 */
package com.mibetro.rest.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.client.Client;
import com.mibetro.domain.model.client.ClientRoleEnum;
import com.mibetro.domain.model.partner.Partner;
import com.mibetro.domain.model.partner.PartnerIdInfo;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.client.RequestInviteCustomer;
import com.mibetro.rest.dto.client.ResponseInviteUser;
import com.mibetro.rest.dto.company.RequestInvitePro;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.dto.partner.RequestConnectPartner;
import com.mibetro.rest.dto.partner.RequestInvitePartner;
import com.mibetro.rest.dto.partner.ResponseConnectPartner;
import com.mibetro.rest.dto.provider.ResponseSearchByPhoneAndName;
import com.mibetro.rest.headers.GetCruApiBodyTokenizer;
import com.mibetro.rest.headers.GetCruApiUrlParamsTokenizer;
import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.GetCruHttpApiRequest;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public class AddContactsApiController implements HttpCallback {
    private final RequestManager mRequestManager = RequestManager.getInstance();
    private final ServerConfig mConfig;
    private final AddContactsApiCallback mCallback;

    public AddContactsApiController(ServerConfig config, AddContactsApiCallback callback) {
        mConfig = config;
        mCallback = callback;
    }

    /**
     * ProviderId is always sent, and each other field is added only when non-null; for example,
     * (5, null, "555", 0, 20) sends ProviderId, Phone, Offset and Limit but no Name.
     */
    public void searchByPhoneAndName(int providerId, String name, String phone, Integer offset, Integer limit) {
        HashMap<String, List<?>> parameters = new HashMap<String, List<?>>();
        parameters.put("ProviderId", Collections.singletonList(providerId));

        if (name != null) {
            parameters.put("Name", Collections.singletonList(name));
        }
        if (phone != null) {
            parameters.put("Phone", Collections.singletonList(phone));
        }
        if (offset != null) {
            parameters.put("Offset", Collections.singletonList(offset));
        }
        if (limit != null) {
            parameters.put("Limit", Collections.singletonList(limit));
        }
        String params = ApiRequest.applyParams(parameters);
        mRequestManager.addRequest(new GetCruHttpApiRequest(
                mConfig.getServerUrl(),
                "/api/providers/searchByPhoneAndName/", HttpMethod.GET,
                new GetCruApiUrlParamsTokenizer(mConfig.getClientId(), mConfig.getUdid(), "/api/providers/searchByPhoneAndName/", params),
                params, null, ResponseSearchByPhoneAndName.class, null, this));
    }

    /**
     * No tag is passed, so onSuccess reports only the returned user.
     */
    public void inviteCustomer(int inviterId, String firstName, String phone) {
        RequestInviteCustomer requestInviteCustomer = new RequestInviteCustomer(inviterId, firstName, phone);
        mRequestManager.addRequest(new GetCruHttpApiRequest(
                mConfig.getServerUrl(),
                "/api/contacts/inviteCustomer/", HttpMethod.POST,
                new GetCruApiBodyTokenizer<RequestInviteCustomer>(mConfig.getClientId(), mConfig.getUdid(), "/api/contacts/inviteCustomer/", requestInviteCustomer),
                null, requestInviteCustomer, ResponseInviteUser.class, null, this));
    }

    /**
     * The body carries role.getValue(), so a null role throws here; the role object itself is
     * passed as the tag so resultInvitePro can report which role was invited.
     */
    public void invitePro(int inviterId, String firstName, ClientRoleEnum role, String phone) {
        RequestInvitePro requestInvitePro = new RequestInvitePro(inviterId, firstName, role.getValue(), phone);
        mRequestManager.addRequest(new GetCruHttpApiRequest(
                mConfig.getServerUrl(),
                "/api/contacts/invitePro/", HttpMethod.POST,
                new GetCruApiBodyTokenizer<RequestInvitePro>(mConfig.getClientId(), mConfig.getUdid(), "/api/contacts/invitePro/", requestInvitePro),
                null, requestInvitePro, ResponseInviteUser.class, role, this));
    }

    /**
     * providerId is boxed and passed as the tag; the connectPartner branch of onSuccess casts it
     * back to Integer.
     */
    public void connectPartner(int inviterId, int providerId) {
        RequestConnectPartner requestConnect = new RequestConnectPartner(inviterId, providerId);
        mRequestManager.addRequest(new GetCruHttpApiRequest(
                mConfig.getServerUrl(),
                "/api/contacts/connectPartner/", HttpMethod.POST,
                new GetCruApiBodyTokenizer<RequestConnectPartner>(mConfig.getClientId(), mConfig.getUdid(), "/api/contacts/connectPartner/", requestConnect),
                null, requestConnect, ResponseConnectPartner.class, providerId, this));
    }

    /**
     * The response is parsed as ResponseConnectPartner, the same type connectPartner uses, but
     * with a null tag because resultInvitePartner takes only the partner.
     */
    public void invitePartner(int inviterId, String name, String phone, String email, String invitationMessage) {
        RequestInvitePartner requestInvitePartner = new RequestInvitePartner(inviterId, name, phone, email, invitationMessage);
        mRequestManager.addRequest(new GetCruHttpApiRequest(
                mConfig.getServerUrl(),
                "/api/contacts/invitePartner/", HttpMethod.POST,
                new GetCruApiBodyTokenizer<RequestInvitePartner>(mConfig.getClientId(), mConfig.getUdid(), "/api/contacts/invitePartner/", requestInvitePartner),
                null, requestInvitePartner, ResponseConnectPartner.class, null, this));
    }

    /**
     * The switch matches paths exactly and is case-sensitive, so each case string must equal the
     * path used in the matching request method character for character; a path with no case is
     * silently ignored.
     */
    @Override
    public void onSuccess(@NonNull String apiMethod, HttpStatus statusCode, Object result, Object tag) {
        switch (apiMethod) {
            case "/api/contacts/connectPartner/": {
                final ResponseConnectPartner response = (ResponseConnectPartner) result;
                // This cast relies on connectPartner having passed an Integer providerId as the
                // tag.
                mCallback.resultConnectPartner(response.getPartner(), (Integer) tag);
                break;
            }
            case "/api/providers/searchByPhoneAndName/": {
                final ResponseSearchByPhoneAndName response = (ResponseSearchByPhoneAndName) result;
                // Offset and limit are read from the response rather than from the original
                // request, together with the server's total count.
                mCallback.resultSearchByPhoneAndName(response.getProviders(),
                        response.getOffset(), response.getLimit(), response.getTotalCount());
                break;
            }
            case "/api/contacts/invitePartner/": {
                final ResponseConnectPartner response = (ResponseConnectPartner) result;
                mCallback.resultInvitePartner(response.getPartner());
                break;
            }
            case "/api/contacts/inviteCustomer/": {
                final ResponseInviteUser mResp = (ResponseInviteUser) result;
                mCallback.resultInviteCustomer(mResp.getUser());
                break;
            }
            case "/api/contacts/invitePro/": {
                final ResponseInviteUser response = (ResponseInviteUser) result;
                // This cast relies on invitePro having passed its ClientRoleEnum as the tag.
                mCallback.resultInvitePro(response.getUser(), (ClientRoleEnum) tag);
                break;
            }
        }
    }

    @Override
    public void onError(HttpError error) {
        mCallback.notifyError(error);
    }

    public interface AddContactsApiCallback extends ApiErrorCallback {
        void resultInviteCustomer(Client user);

        void resultInvitePro(Client user, ClientRoleEnum role);

        void resultInvitePartner(PartnerIdInfo partner);

        void resultSearchByPhoneAndName(List<Partner> providers, Integer offset, Integer limit, int totalCount);

        void resultConnectPartner(PartnerIdInfo partner, Integer providerId);
    }

    /**
     * InviterId and Name are always written. Phone, Email and InvitationMessage are written only
     * when TextUtils.isEmpty is false, meaning the value is neither null nor zero-length, so ""
     * and null both leave the key out.
     */
    public static class RequestInvitePartnerAdapter extends TypeAdapter<RequestInvitePartner> {
        /**
         * These key names are shared by write and read, so changing one changes both the
         * serialized JSON and what read accepts.
         */
        final String KEY_INVITER_ID = "InviterId";
        final String KEY_NAME = "Name";
        final String KEY_PHONE = "Phone";
        final String KEY_EMAIL = "Email";
        final String KEY_MESSAGE = "InvitationMessage";

        @Override
        public void write(JsonWriter out, RequestInvitePartner value) throws IOException {
            out.beginObject();
            out.name(KEY_INVITER_ID).value(value.getInviterId());
            out.name(KEY_NAME).value(value.getName());
            // For example, a partner with phone "" and email "a@b" produces InviterId, Name and
            // Email only.
            if (!TextUtils.isEmpty(value.getPhone())) {
                out.name(KEY_PHONE).value(value.getPhone());
            }
            if (!TextUtils.isEmpty(value.getEmail())) {
                out.name(KEY_EMAIL).value(value.getEmail());
            }
            if (!TextUtils.isEmpty(value.getMessage())) {
                out.name(KEY_MESSAGE).value(value.getMessage());
            }
            out.endObject();
        }

        @Override
        public RequestInvitePartner read(JsonReader in) throws IOException {
            // Starts from the no-arg constructor, so any key missing from the JSON keeps that
            // constructor's default value.
            RequestInvitePartner requestInvitePartner = new RequestInvitePartner();
            in.beginObject();
            String name;
            while (in.hasNext()) {
                name = in.nextName();
                // Each field name is compared against the same constants write uses, and the value
                // is read with the matching int or string reader.
                if (KEY_INVITER_ID.equals(name)) {
                    requestInvitePartner.setInviterId(in.nextInt());
                } else if (KEY_NAME.equals(name)) {
                    requestInvitePartner.setName(in.nextString());
                } else if (KEY_PHONE.equals(name)) {
                    requestInvitePartner.setPhone(in.nextString());
                } else if (KEY_EMAIL.equals(name)) {
                    requestInvitePartner.setEmail(in.nextString());
                } else if (KEY_MESSAGE.equals(name)) {
                    requestInvitePartner.setMessage(in.nextString());
                }
            }
            // endObject is called only after hasNext returns false, once every name/value pair
            // inside the object has been consumed.
            in.endObject();
            return requestInvitePartner;
        }
    }
}
