/*
 * Refreshes provider data by running a RefreshProvidersMacro with the server config from the data
 * store manager, through a runnable stored in the inherited mRunnable field. A context must be
 * passed through setContext before run, because the macro receives mContext as it stands at that
 * moment.
 */
package com.mibetro.common.notification;

import android.content.Context;

import com.mibetro.common.api_macro.RefreshProvidersMacro;
import com.mibetro.common.base.BaseApplication;
import com.mibetro.rest.dto.misc.HttpError;

class ProvidersRefresher extends AbsDataRefresher {

    ProvidersRefresher() {
        mRunnable = new Refresher();
    }

    private class Refresher implements DataRefreshRunnable {

        private Context mContext;

        @Override
        public void run() {
            new RefreshProvidersMacro(
                    mContext, BaseApplication.getDataStoreManager().getServerConfig(),
                    new RefreshProvidersMacro.Callback() {

                        @Override
                        public void onFinish() {
                            // The finish callback and the error callback both call unlock on the
                            // outer refresher, so it is unlocked whether the macro succeeds or
                            // reports an HTTP error.
                            ProvidersRefresher.this.unlock();
                        }

                        @Override
                        public void notifyError(HttpError error) {
                            ProvidersRefresher.this.unlock();
                        }
                    }).run();
        }

        @Override
        public void setContext(Context context) {
            mContext = context;
        }
    }
}
