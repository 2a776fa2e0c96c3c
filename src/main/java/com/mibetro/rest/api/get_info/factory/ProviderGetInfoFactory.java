/*
 * Builds controllers that fetch Provider records by Integer id. Ids go under ProviderIds to the
 * providers info endpoint, at most 300 per paged request, and records are read from the response's
 * Providers key.
 */
package com.mibetro.rest.api.get_info.factory;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.provider.Provider;
import com.mibetro.rest.api.get_info.GetInfoApiController;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProviderGetInfoFactory
        extends AbsGetInfoFactory<Provider, Integer> {

    public ProviderGetInfoFactory(ServerConfig serverConfig) {
        super(serverConfig);
    }

    @Override
    public Controller create() {
        return new Controller(mServerConfig, mCallback);
    }

    private static class Controller
            extends GetInfoApiController<Provider, Integer> {
        Controller(ServerConfig config, GetInfoCallback<Provider> callback) {
            super(config, callback);
        }

        @Override
        protected Class<ResponseType> getResponseType() {
            return ResponseType.class;
        }

        @Override
        protected String getAlias() {
            return "/api/providers/getInfo/";
        }

        @Override
        public int getPageSize() {
            // For example, 301 ids become two paged requests, one of 300 and one of 1.
            return 300;
        }

        @Override
        protected String getParamsName() {
            return "ProviderIds";
        }

        private class ResponseType
                extends ResponseGetInfo<Provider> {
            /**
             * Gson annotations bind the Providers JSON key to this field. A response without that
             * key leaves data null, and getData passes the null on to the callback.
             */
            @Expose
            @SerializedName("Providers")
            private List<Provider> data;

            @Override
            public List<Provider> getData() {
                return data;
            }
        }
    }
}
