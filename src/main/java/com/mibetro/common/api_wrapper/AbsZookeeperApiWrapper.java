/*
 * Runs one request against the Zookeeper API behind an OAuth2 token. run() fetches a token first
 * when none is held, and otherwise calls the subclass's sendRequest() with the stored token, which
 * later runs of the same instance reuse. Token fetch errors go straight to the caller's callback.
 * Responses come back through ZookeeperCallbackInternal, which forwards errors and results, giving
 * country results English names first. The request manager, service URL and context are fixed at
 * construction, and subclasses read mAccessToken, mZookeeperUrl and mRequestManager when they
 * build their request.
 */
package com.mibetro.common.api_wrapper;

import android.content.Context;
import android.text.TextUtils;

import com.mibetro.common.R;
import com.mibetro.common.base.BaseApplication;
import com.mibetro.data.remote.zookeeper.model.Country;
import com.mibetro.domain.country.CountryExtensionsKt;
import com.mibetro.domain.model.config.ServerUrlsConfigs;
import com.mibetro.rest.AbsRequestManager;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.api.Oauth2ApiController;
import com.mibetro.rest.api.ZookeeperApiController;
import com.mibetro.rest.dto.misc.HttpError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpStatus;

public abstract class AbsZookeeperApiWrapper implements Runnable{
    final AbsRequestManager mRequestManager;
    final String mZookeeperUrl;

    private final ZookeeperApiController.ZookeeperApiCallback mCallback;
    /**
     * True only after a token was fetched during the current run, so an unauthorized reply leads
     * to at most one token fetch per run.
     */
    private boolean mHasToken;
    /**
     * Empty means no token is held, so the first run() fetches one; a fetched token stays for
     * later runs of this instance.
     */
    String mAccessToken = "";
    /**
     * Held weakly, so getContext() returns null once the context has been collected.
     */
    WeakReference<Context> mContextRef;

    AbsZookeeperApiWrapper(final Context context, final AbsRequestManager requestManager,
                           final ZookeeperApiController.ZookeeperApiCallback callback){
        mHasToken = false;

        mCallback = callback;
        // A null request manager falls back to the shared RequestManager instance.
        mRequestManager = requestManager == null ? RequestManager.getInstance() : requestManager;
        // Read once here, so a URL changed in preferences afterwards is not seen by this instance.
        mZookeeperUrl = BaseApplication.getPreferences().getZookeperUrl();
        mContextRef = new WeakReference<>(context);
    }

    @Override
    public void run() {
        // Reset on every run so that a 401 on a reused token can start one fresh token fetch.
        mHasToken = false;
        if (TextUtils.isEmpty(mAccessToken)){
            getToken();
        }else{
            sendRequest();
        }
    }

    public Context getContext(){
        return mContextRef.get();
    }

    private void getToken(){
        // The client secret comes from string resources through the context.
        Oauth2ApiController controller = new Oauth2ApiController(mRequestManager, new Oauth2CallbackInternal(),
                getContext().getString(R.string.zookeeper_oauth2_secret));
        controller.getAccessToken();
    }

    protected abstract void sendRequest();

    private class Oauth2CallbackInternal implements Oauth2ApiController.Oauth2ApiCallback{

        @Override
        public void notifyError(HttpError error) {
            mCallback.notifyError(error);
        }

        @Override
        public void resultGetAccessToken(String accessToken) {
            // Marking the token as fresh makes a 401 on the resent request go to the caller
            // instead of fetching again.
            mHasToken = true;
            mAccessToken = accessToken;
            sendRequest();
        }
    }

    protected class ZookeeperCallbackInternal implements ZookeeperApiController.ZookeeperApiCallback{
        @Override
        public void notifyError(HttpError error) {
            // A rejected stale token is renewed once before the error is passed on
            if (error.getCode() == HttpStatus.UNAUTHORIZED && !mHasToken){
                getToken();
            }else {
                mCallback.notifyError(error);
            }
        }

        @Override
        public void resultGetSupportedCountries(final List<Country> countries) {
            final List<Country> localizedCountries = new ArrayList<>();
            if (countries != null) {
                for (final Country country : countries) {
                    if (country != null) {
                        // Each non-null entry becomes a new Country named from its ISO2 code; null
                        // entries are dropped, and a null list gives an empty list.
                        final Country localizedCountry = new Country(country);

                        localizedCountry.setName(CountryExtensionsKt.getCountryNameEng(country.getCountryIso2()));
                        localizedCountries.add(localizedCountry);
                    }
                }
            }
            mCallback.resultGetSupportedCountries(localizedCountries);
        }

        @Override
        public void resultGetCurrentCountry(final Country country, final ServerUrlsConfigs configs) {
            // A null country is forwarded as null together with the configs.
            final Country localizedCountry = country == null ? null : new Country(country);
            if (localizedCountry != null) {
                localizedCountry.setName(CountryExtensionsKt.getCountryNameEng(country.getCountryIso2()));
            }
            mCallback.resultGetCurrentCountry(localizedCountry, configs);
        }
    }
}
