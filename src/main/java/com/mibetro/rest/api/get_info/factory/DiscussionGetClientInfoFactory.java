/*
 * Builds controllers that fetch DiscussionClientInfo records by Integer key for one provider. Each
 * request carries the keys under Ids plus a ProviderId parameter taken from the factory. A page
 * holds at most 500 keys, and records come from the response's Discussions key.
 */
package com.mibetro.rest.api.get_info.factory;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.discussion.DiscussionClientInfo;
import com.mibetro.rest.api.get_info.GetInfoApiController;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscussionGetClientInfoFactory
        extends AbsGetInfoFactory<DiscussionClientInfo, Integer> {
    /**
     * Fixed for each factory, so every controller and page it builds sends the same ProviderId.
     */
    private final int mProviderId;

    public DiscussionGetClientInfoFactory(ServerConfig serverConfig, int providerId) {
        super(serverConfig);
        mProviderId = providerId;
    }

    @Override
    public Controller create() {
        return new Controller(mServerConfig, mCallback);
    }

    /**
     * Unlike the other factories' controllers, this one is not static, so setAdditionalParams can
     * read mProviderId from the enclosing factory.
     */
    private class Controller
            extends GetInfoApiController<DiscussionClientInfo, Integer> {
        Controller(ServerConfig config, GetInfoCallback<DiscussionClientInfo> callback) {
            super(config, callback);
        }

        @Override
        protected Class<ResponseType> getResponseType() {
            return ResponseType.class;
        }

        @Override
        protected Map<String, List> setAdditionalParams() {
            // A new map on each call, because the base getInfo adds the key list to it. The
            // provider id is wrapped in a one-element list to fit the Map<String, List> shape.
            Map<String, List> params = new HashMap<>();
            params.put("ProviderId", Collections.singletonList(mProviderId));
            return params;
        }

        @Override
        protected String getAlias() {
            return "/api/discussion/getDiscussionClientInfos/";
        }

        @Override
        public int getPageSize() {
            // For example, 1200 keys become requests of 500, 500 and 200, each carrying the same
            // ProviderId.
            return 500;
        }

        @Override
        protected String getParamsName() {
            return "Ids";
        }

        private class ResponseType
                extends ResponseGetInfo<DiscussionClientInfo> {
            @Expose
            @SerializedName("Discussions")
            private List<DiscussionClientInfo> data;

            @Override
            public List<DiscussionClientInfo> getData() {
                return data;
            }
        }
    }
}
