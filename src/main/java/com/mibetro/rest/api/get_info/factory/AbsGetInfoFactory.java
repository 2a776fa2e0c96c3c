/*
 * Base for factories that build controllers sharing one ServerConfig. create hands over the
 * callback held at that moment, so setCallback must run first.
 */
package com.mibetro.rest.api.get_info.factory;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.rest.api.get_info.GetInfoApiController;

public abstract class AbsGetInfoFactory<DTO, KeyType> {
    protected final ServerConfig mServerConfig;
    protected GetInfoApiController.GetInfoCallback<DTO> mCallback;

    protected AbsGetInfoFactory(ServerConfig serverConfig) {
        mServerConfig = serverConfig;
    }

    public void setCallback(GetInfoApiController.GetInfoCallback<DTO> callback) {
        mCallback = callback;
    }

    public abstract GetInfoApiController<DTO, KeyType> create();
}
