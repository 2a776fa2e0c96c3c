/*
 * Asks the Zookeeper API for the current country of a given ISO code, leaving token handling to
 * the base wrapper, so the caller receives the country with its English name set.
 */
package com.mibetro.common.api_wrapper;

import android.content.Context;

import com.mibetro.rest.AbsRequestManager;
import com.mibetro.rest.api.ZookeeperApiController;

public class ZookeeperGetCurrentCountryWrapper extends AbsZookeeperApiWrapper {
    private final String mIsoCode;

    public ZookeeperGetCurrentCountryWrapper(final Context context, final String isoCode, final ZookeeperApiController.ZookeeperApiCallback callback) {
        // A null request manager makes the base use the shared RequestManager.
        this(context, isoCode,  null, callback);
    }

    public ZookeeperGetCurrentCountryWrapper(Context context, String isoCode, AbsRequestManager requestManager, ZookeeperApiController.ZookeeperApiCallback callback) {
        super(context, requestManager, callback);
        mIsoCode = isoCode;
    }

    @Override
    protected void sendRequest() {
        // A new controller on each send picks up the current token, including one fetched just
        // after a 401.
        ZookeeperApiController controller = new ZookeeperApiController(mZookeeperUrl,
                mAccessToken, mRequestManager, new ZookeeperCallbackInternal());
        controller.getCurrentCountry(mIsoCode);
    }
}
