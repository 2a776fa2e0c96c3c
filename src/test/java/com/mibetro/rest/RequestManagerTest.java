/*
 * Starts a JDK HttpServer on a free loopback port and gives each API path a fixed status, content
 * type and body. GetCruHttpApiRequest objects are then sent through the shared RequestManager
 * singleton. Result records the single callback and whether it ran on the main looper. send polls
 * for that result while idling the main looper. The tests check that error bodies map to
 * ServerErrorCode constants and that ApiRequest's parameter builders produce nothing when there is
 * nothing to send.
 */
package com.mibetro.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.mibetro.domain.model.misc.Trade;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.headers.EmptyHeaderGenerator;
import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.GetCruHttpApiRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Requests go through RequestManager to a local HTTP server; results come back on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestManagerTest {

    private HttpServer server;
    private String url;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back after start to build url. A
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        route("/api/won/trade/", 200, "application/json", "{\"Id\":7,\"Name\":\"Plumbing\"}");
        route("/api/contacts/invitePro/", 404, "application/json", "{\"InternalCode\":2024,\"Message\":\"No SMS\"}");
        route("/api/client/getInfo/", 403, "application/json", "{\"InternalCode\":1001,\"Message\":\"Unknown device\"}");
        route("/api/discussion/getMessages/", 500, "text/html", "<html>Internal error</html>");
        route("/api/heartbeat/getDateTime/", 400, "application/json", "{\"InternalCode\":4242,\"Message\":\"?\"}");
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void route(String path, int status, String type, String body) {
        server.createContext(path, exchange -> {
            // The content length is the UTF-8 byte count, so it matches what is written, and
            // closing the body stream ends the exchange.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
    }

    /** Records the one result of a request and whether it arrived on the main thread. */
    private static class Result implements HttpCallback {
        /**
         * Set by whichever callback runs, so exactly one of response and error is filled.
         */
        Object response;
        HttpError error;
        boolean done;
        boolean onMainThread;

        @Override
        public void onSuccess(String apiCall, HttpStatus statusCode, Object response, Object additionalData) {
            this.response = response;
            finish();
        }

        @Override
        public void onError(HttpError error) {
            this.error = error;
            finish();
        }

        private void finish() {
            // The thread is checked inside the callback, which is the only place where it is
            // known.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    private Result send(String apiCall, Class<?> responseType) throws InterruptedException {
        Result result = new Result();
        RequestManager.getInstance().addRequest(new GetCruHttpApiRequest(url, apiCall, HttpMethod.GET,
                new EmptyHeaderGenerator(), null, null, responseType, null, result));
        // Polls up to 500 times at 10 ms, about 5 seconds. Each turn idles the main looper so a
        // result posted there is delivered, and the loop stops as soon as done is set.
        for (int i = 0; i < 500 && !result.done; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no result for " + apiCall, result.done);
        assertTrue(result.onMainThread);
        return result;
    }

    @Test
    public void deliversSuccessAndErrorOnMainThread() throws Exception {
        Result ok = send("/api/won/trade/", Trade.class);
        assertNull(ok.error);
        // The JSON body is parsed into the given response type, here Trade, so its Name comes back
        // through getName.
        assertEquals("Plumbing", ((Trade) ok.response).getName());

        Result failed = send("/api/contacts/invitePro/", Object.class);
        assertNull(failed.response);
        // A 404 with InternalCode 2024 maps to UNABLE_TO_RECEIVE_TEXT_MESSAGE. The error also
        // keeps the api call and the HTTP status.
        assertEquals(ServerErrorCode.UNABLE_TO_RECEIVE_TEXT_MESSAGE, failed.error.getInternalCode());
        assertEquals("/api/contacts/invitePro/", failed.error.getApiCall());
        assertEquals(HttpStatus.NOT_FOUND, failed.error.getCode());
    }

    @Test
    public void mapsErrorBodiesToServerErrorCodes() throws Exception {
        // a numeric InternalCode selects its constant; ErrorDialogHandler sends INVALID_UDID to login
        assertEquals(ServerErrorCode.INVALID_UDID, send("/api/client/getInfo/", Object.class).error.getInternalCode());
        // a 500 without an API error body is an unexpected response
        assertEquals(ServerErrorCode.UNEXPECTED_RESPONSE, send("/api/discussion/getMessages/", Object.class).error.getInternalCode());
        // a code the app does not know
        assertEquals(ServerErrorCode.UNKNOWN_ERROR, send("/api/heartbeat/getDateTime/", Object.class).error.getInternalCode());
        // activity results carry getValue(), read back with valueOf(int)
        assertEquals(ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION,
                ServerErrorCode.valueOf(ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION.getValue()));
    }

    @Test
    public void paramsWithNothingToSendGiveAnEmptyQuery() {
        Map<String, List<Object>> noIds = Collections.singletonMap("Ids", Collections.emptyList());
        // An empty list under the only key gives no query at all, not a bare key, and the overload
        // with a boolean gives the same.
        assertEquals("", ApiRequest.applyParams(noIds));
        assertEquals("", ApiRequest.applyParams(noIds, true));
        // A null value is left out of the flat parameters as well.
        assertEquals("", ApiRequest.applyFlatParams(Collections.singletonMap("Name", null), true));
    }
}
