/*
 * Starts a seeded local server on a free port, writes its base URL into Prefs as the OAuth URL,
 * and rebuilds the RequestManager singleton. Oauth2ApiController then asks for an access token.
 * The test idles the main looper until either callback has fired, and it stops the server even
 * when an assertion fails.
 */
package com.mibetro.rest.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mibetro.data.local.PrefsImpl;
import com.mibetro.domain.platform.MibetroApplication;
import com.mibetro.domain.platform.network.config.IRemoteConfigRefresher;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.misc.HttpError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;

import standin.server.StandInServer;

/**
 * The OAuth token (first step of every zookeeper call) is fetched from the server set in Prefs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OAuthServerSettingTest.App.class)
public class OAuthServerSettingTest {

    /**
     * Changes nothing from MibetroApplication but the remote config refresher, which it leaves
     * null.
     */
    public static class App extends MibetroApplication {
        @Override
        protected IRemoteConfigRefresher createRemoteConfigRefresher() {
            return null;
        }
    }

    private String token;
    private HttpError error;

    @Test
    public void tokenComesFromTheConfiguredServer() throws Exception {
        StandInServer server = StandInServer.start(0, Paths.get("stubs/data/standin-seed.json"));
        try {
            new PrefsImpl(RuntimeEnvironment.getApplication()).setOAuthUrl(server.baseUrl());
            // The current instance is shut down and cleared, so the getInstance call below creates
            // a new one after the URL is set.
            RequestManager.getInstance().shutdown();
            RequestManager.cleanClosedInstance();

            new Oauth2ApiController(RequestManager.getInstance(), new Oauth2ApiController.Oauth2ApiCallback() {
                @Override
                public void resultGetAccessToken(String accessToken) {
                    token = accessToken;
                }

                @Override
                public void notifyError(HttpError httpError) {
                    error = httpError;
                }
            }, "GetCruPros-Zookeeper-OAuth2-secret").getAccessToken();

            // Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper so the
            // callback can run. The loop stops once a token or an error has arrived.
            for (int i = 0; i < 200 && token == null && error == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // If the test fails, the message is the server's error text, or "no answer" if neither
            // callback ran.
            assertNotNull(error == null ? "no answer" : error.getMessage(), token);
            assertFalse(token.isEmpty());
        } finally {
            server.stop();
        }
    }
}
