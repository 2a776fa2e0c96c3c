/*
 * Builds controllers that fetch PartnerInviteInfo records keyed by String values. Keys go under
 * InviteIds to the partner invitations endpoint, at most 150 per paged request, and records come
 * from the response's Partners key.
 */
package com.mibetro.rest.api.get_info.factory;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.partner.PartnerInviteInfo;
import com.mibetro.rest.api.get_info.GetInfoApiController;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unlike the other factories, this one uses String keys, so callers pass a List<String> to
 * getInfo.
 */
public class PartnerInvitesGetInfoFactory
        extends AbsGetInfoFactory<PartnerInviteInfo, String> {

    public PartnerInvitesGetInfoFactory(ServerConfig serverConfig) {
        super(serverConfig);
    }

    @Override
    public Controller create() {
        return new Controller(mServerConfig, mCallback);
    }

    private static class Controller
            extends GetInfoApiController<PartnerInviteInfo, String> {
        Controller(ServerConfig config, GetInfoCallback<PartnerInviteInfo> callback) {
            super(config, callback);
        }

        @Override
        protected Class<ResponseType> getResponseType() {
            return ResponseType.class;
        }

        @Override
        protected String getAlias() {
            return "/api/contacts/getPartnerInvitationsInfo/";
        }

        @Override
        public int getPageSize() {
            // This is the smallest page size among these factories: 400 keys become requests of
            // 150, 150 and 100.
            return 150;
        }

        @Override
        protected String getParamsName() {
            return "InviteIds";
        }

        private class ResponseType
                extends ResponseGetInfo<PartnerInviteInfo> {
            /**
             * Gson annotations bind the Partners JSON key to this field.
             */
            @Expose
            @SerializedName("Partners")
            private List<PartnerInviteInfo> data;

            @Override
            public List<PartnerInviteInfo> getData() {
                return data;
            }
        }
    }
}
