/*
 * Builds controllers that fetch DiscussionInfo records by Integer key. Keys go under Ids to the
 * discussion info endpoint with no extra parameters, at most 500 per paged request, and records
 * are read from the response's Discussions key.
 */
package com.mibetro.rest.api.get_info.factory;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.discussion.DiscussionInfo;
import com.mibetro.rest.api.get_info.GetInfoApiController;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscussionGetInfoFactory
        extends AbsGetInfoFactory<DiscussionInfo, Integer> {

    public DiscussionGetInfoFactory(ServerConfig serverConfig) {
        super(serverConfig);
    }

    @Override
    public Controller create() {
        return new Controller(mServerConfig, mCallback);
    }

    private static class Controller
            extends GetInfoApiController<DiscussionInfo, Integer> {
        Controller(ServerConfig config, GetInfoCallback<DiscussionInfo> callback) {
            super(config, callback);
        }

        @Override
        protected Class<ResponseType> getResponseType() {
            return ResponseType.class;
        }

        @Override
        protected String getAlias() {
            return "/api/discussion/getDiscussionInfos/";
        }

        @Override
        public int getPageSize() {
            // For example, 1200 keys sent through PagedGetInfoApiController become requests of
            // 500, 500 and 200.
            return 500;
        }

        @Override
        protected String getParamsName() {
            return "Ids";
        }

        private class ResponseType
                extends ResponseGetInfo<DiscussionInfo> {
            /**
             * Gson annotations bind the Discussions JSON key here. DiscussionGetClientInfoFactory
             * reads the same key into a different element type.
             */
            @Expose
            @SerializedName("Discussions")
            private List<DiscussionInfo> data;

            @Override
            public List<DiscussionInfo> getData() {
                return data;
            }
        }
    }
}
