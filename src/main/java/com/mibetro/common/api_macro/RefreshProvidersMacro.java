/*
 * Refreshes the stored client-provider list and then the details of providers whose stored record
 * is outdated. run() requests the id list, and ProviderGetIdsObserver saves it, deletes entries
 * missing from it and asks the database which providers are outdated. If there are none, onFinish
 * is called at once. Otherwise a paged request runs, and ProviderGetInfoObserver saves each page
 * and calls onFinish after the last one.
 */
package com.mibetro.common.api_macro;

import android.content.Context;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.database.controllers.DBClientProviderController;
import com.mibetro.database.controllers.DBProviderController;
import com.mibetro.domain.model.provider.Provider;
import com.mibetro.domain.model.provider.ProviderLimInfo;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.api.MyCrusApiController;
import com.mibetro.rest.api.get_info.GetInfoApiController;
import com.mibetro.rest.api.get_info.PagedGetInfoApiController;
import com.mibetro.rest.api.get_info.factory.ProviderGetInfoFactory;
import com.mibetro.rest.dto.misc.HttpError;

import java.util.List;

public class RefreshProvidersMacro implements Runnable {
    private final MyCrusApiController mClientProvidersApi;
    private final PagedGetInfoApiController<Provider, Integer> mProvidersApi;
    private final Callback mCallback;
    private final DBClientProviderController mClientProviderDB;
    private final DBProviderController mProviderDB;

    public RefreshProvidersMacro(Context context, ServerConfig serverConfig, Callback notifyCallback) {
        mClientProvidersApi = new MyCrusApiController(serverConfig, new ProviderGetIdsObserver());
        // Built once in the constructor with its observer, and used only after the id list has
        // been processed.
        mProvidersApi = new PagedGetInfoApiController<>(
                new ProviderGetInfoFactory(serverConfig),
                new ProviderGetInfoObserver());

        mCallback = notifyCallback;

        mClientProviderDB = new DBClientProviderController(context);
        mProviderDB = new DBProviderController(context);
    }

    @Override
    public void run() {
        mClientProvidersApi.getIds();
    }

    private class ProviderGetIdsObserver implements MyCrusApiController.MyCrusApiCallback {

        @Override
        public void resultGetIds(List<ProviderLimInfo> clientProviderIds) {
            // New entries are saved first, and then local entries absent from the server's list
            // are removed.
            mClientProviderDB.insertOrUpdate(clientProviderIds);
            mClientProviderDB.deleteRedundant(clientProviderIds);

            List<Integer> outdatedProviderIds = mProviderDB.getOutdatedProviderIds(clientProviderIds);
            // A null result and an empty result are treated alike, and both end the run without a
            // detail request.
            if ((outdatedProviderIds == null) || outdatedProviderIds.isEmpty()) {
                mCallback.onFinish();
                return;
            }
            mProvidersApi.getInfo(outdatedProviderIds);
        }

        @Override
        public void notifyError(HttpError error) {
            mCallback.notifyError(error);
        }
    }

    private class ProviderGetInfoObserver implements GetInfoApiController.GetInfoCallback<Provider> {
        @Override
        public void resultGetInfo(List<Provider> result, boolean isLast) {
            // Each page is saved as it arrives, but onFinish fires only once, after the page
            // marked last.
            mProviderDB.insertOrUpdate(result);
            if (isLast) {
                mCallback.onFinish();
            }
        }

        @Override
        public void notifyError(HttpError error) {
            // Errors from both the id request and the detail request reach the caller through this
            // single method.
            mCallback.notifyError(error);
        }
    }

    public interface Callback extends ApiErrorCallback {
        void onFinish();
    }
}
