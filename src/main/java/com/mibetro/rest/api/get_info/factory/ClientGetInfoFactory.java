/*
 * Builds controllers that fetch Client records by Integer id. Ids are sent under ClientIds to the
 * client info endpoint, at most 300 per paged request, and records are read from the response's
 * ClientInfo key.
 */
package com.mibetro.rest.api.get_info.factory;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.client.Client;
import com.mibetro.rest.api.get_info.GetInfoApiController;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClientGetInfoFactory
        extends AbsGetInfoFactory<Client, Integer> {

    public ClientGetInfoFactory(ServerConfig serverConfig) {
        super(serverConfig);
    }

    @Override
    public Controller create() {
        return new Controller(mServerConfig, mCallback);
    }

    private static class Controller
            extends GetInfoApiController<Client, Integer> {

        Controller(ServerConfig config, GetInfoCallback<Client> callback) {
            super(config, callback);
        }

        @Override
        protected Class<ResponseType> getResponseType() {
            return ResponseType.class;
        }

        @Override
        protected String getAlias() {
            return "/api/client/getInfo/";
        }

        @Override
        public int getPageSize() {
            // For example, 650 ids sent through PagedGetInfoApiController become requests of 300,
            // 300 and 50.
            return 300;
        }

        @Override
        protected String getParamsName() {
            return "ClientIds";
        }

        private class ResponseType
                extends ResponseGetInfo<Client> {
            /**
             * Gson annotations bind the ClientInfo JSON key to this field, and getData returns it
             * as the result.
             */
            @Expose
            @SerializedName("ClientInfo")
            private List<Client> data;

            @Override
            public List<Client> getData() {
                return data;
            }
        }
    }
}
