/*
 * Extends Picasso's URL-connection downloader so that requests whose path contains the static-map
 * proxy segment carry a token header, while every other request goes out unchanged. The token is
 * computed from the client id and udid of the current server config, together with that segment
 * and the request's query.
 */
package com.mibetro.common.util.picasso;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.mibetro.common.base.BaseApplication;
import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.rest.headers.GetCruApiUrlParamsTokenizer;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

public class AuthentificationDownloader extends UrlConnectionDownloader {

    private static final String MAP_IMAGE_PATTERN = "/api/ProxyGoogleResources/GetStaticMapImage/";

    public AuthentificationDownloader(Context context) {
        super(context);
    }

    @Override
    protected HttpURLConnection openConnection(final Uri uri) throws IOException {
        final HttpURLConnection hc = super.openConnection(uri);
        final String path = uri.getPath();

        // A null or empty path skips signing, as does any path without the map segment.
        if (!TextUtils.isEmpty(path) && path.contains(MAP_IMAGE_PATTERN)) {
            final ServerConfig serverConfig = BaseApplication.getDataStoreManager().getServerConfig();
            final GetCruApiUrlParamsTokenizer urlParamsTokenizer = new GetCruApiUrlParamsTokenizer(
                    serverConfig.getClientId(), serverConfig.getUdid(), MAP_IMAGE_PATTERN, uri.getEncodedQuery());
            // The tokenizer gets the encoded query and the decoded query as separate inputs.
            final String authToken = urlParamsTokenizer.generateToken(uri.getQuery());
            // If the token comes back empty, no header is set and the request goes out unsigned.
            if (!TextUtils.isEmpty(authToken)) {
                hc.setRequestProperty("token", authToken);
            }
        }
        return hc;
    }
}
