/*
 * Builds map and direction resources served through the backend's ProxyGoogleResources endpoints.
 * getDirection is synchronous: it queues a signed GET with its own anonymous callback, then blocks
 * on a latch until that callback stores the encoded polyline or an empty string. getStaticMap and
 * getDirectionMap send nothing and only compose image URLs under the server URL. onSuccess and
 * resolveError turn geocoding responses into GoogleApiCallback results or HttpError values, and
 * onError forwards to notifyError.
 */
package com.mibetro.rest.api;

import android.content.Context;
import android.text.TextUtils;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.message.GeoLocation;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.dto.google_api.DirectionsResponse;
import com.mibetro.rest.dto.google_api.GeocodingResponse;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.headers.GetCruApiUrlParamsTokenizer;
import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.GetCruHttpApiRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public class GoogleApiController implements HttpCallback {

	private final RequestManager mRequestManager = RequestManager.getInstance();

	private final GoogleApiCallback mCallback;

	private final ServerConfig mConfig;

	public GoogleApiController(Context context, ServerConfig config, GoogleApiCallback callback) {
		mCallback = callback;
		mConfig = config;
	}

	public String getDirection(String from, String to) {
		// LinkedHashMap keeps origin before destination in the query, and the same query string
		// feeds both the tokenizer and the request.
		Map<String, List> params = new LinkedHashMap<>();
		params.put("origin", Collections.singletonList(from));
		params.put("destination", Collections.singletonList(to));
		String urlQuery = ApiRequest.applyParams(params);

		GetCruApiUrlParamsTokenizer tokenizer = new GetCruApiUrlParamsTokenizer(mConfig.getClientId(), mConfig.getUdid(),
				"/api/ProxyGoogleResources/GetDirectionsData/", urlQuery);
		// A one-element array lets the anonymous callback, which can only capture effectively
		// final locals, hand the result back.
		final String[] ret = new String[1];

		// Blocks the calling thread until the request succeeds or fails.
		final CountDownLatch countDownLatch = new CountDownLatch(1);
		// The inner callback, not this controller, receives the response, so onSuccess below never
		// sees directions data.
		GetCruHttpApiRequest apiRequest = new GetCruHttpApiRequest(
				mConfig.getServerUrl(),
				"/api/ProxyGoogleResources/GetDirectionsData/",
				HttpMethod.GET,
				tokenizer,
				urlQuery,
				null,
				DirectionsResponse.class,
				3,
				new HttpCallback() {
					@Override
					public void onSuccess(String url, HttpStatus status, Object result, Object requestInfo) {
						DirectionsResponse res = (DirectionsResponse) result;
						ret[0] = res.getPolylinePoints();
						countDownLatch.countDown();
					}

					@Override
					public void onError(HttpError error) {
						// A failed request yields an empty string rather than null.
						ret[0] = "";
						countDownLatch.countDown();
					}
				}
		);
		mRequestManager.addRequest(apiRequest);

		try {
			// If the wait is interrupted, the stack trace is printed and ret[0] is returned as it
			// stands, which is null if neither callback has run yet.
			countDownLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return ret[0];
	}

	public String getStaticMap(GeoLocation geoLocation, int size) {
		// Produces a square image, size by size, with a marker at the location.
		return getStaticMap(geoLocation.getLatitude(), geoLocation.getLongitude(), size, size, true);
	}

	public String getStaticMap(double lat, double lng, int width, int height) {
		return getStaticMap(lat, lng, width, height, true);
	}

	public String getDirectionMap(String from, String to, String directionPolies, int size) {
		Map<String, List> params = new LinkedHashMap<>();

		// For example, size 300 gives "300x300"; scale 2 asks for a double-density image.
		params.put("size", Collections.singletonList(size + "x" + size));
		params.put("format", Collections.singletonList("jpg"));
		params.put("maptype", Collections.singletonList("roadmap"));
		// The route line is drawn only when a polyline is supplied; %7C is the percent-encoded '|'
		// that separates path style options.
		if (!TextUtils.isEmpty(directionPolies)) {
			params.put("path", Collections.singletonList("weight:3%7Ccolor:blue%7Cenc:" + directionPolies));
		}
		List<String> marks = new ArrayList<>();
		// Two markers go into the markers parameter: a red one at the destination and a small
		// white one at the origin.
		marks.add("color:red|" + to);
		marks.add("size:small%7Ccolor:white|" + from);
		params.put("markers", new ArrayList<>(marks));
		params.put("scale", Collections.singletonList("2"));
		String urlQuery = ApiRequest.applyParams(params, false);
		// Only a URL is returned; fetching the image is left to the caller.
		return mConfig.getServerUrl() + "/api/ProxyGoogleResources/GetStaticMapImage/?" + urlQuery;
	}

	public String getStaticMap(double lat, double lng, int width, int height, boolean addMarker) {
		final String location;
		// Coordinates near (0, 0) are treated as unknown.
		if (Math.abs(lat) < 0.01 && Math.abs(lng) < 0.01) {
			// For example, (0.005, -0.003) becomes "0", while (55.75, 37.61) becomes
			// "55.75,37.61"; the marker reuses this same string.
			location = "0";
		} else {
			location = lat + "," + lng;
		}
		Map<String, List> params = new LinkedHashMap<>();
		params.put("center", Collections.singletonList(location));
		params.put("zoom", Collections.singletonList(15));
		params.put("format", Collections.singletonList("jpg"));
		params.put("size", Collections.singletonList(width + "x" + height));
		params.put("maptype", Collections.singletonList("roadmap"));
		if (addMarker) {
			params.put("markers", Collections.singletonList("color:0xFF0000|" + location));
		}
		String urlQuery = ApiRequest.applyParams(params);
		return mConfig.getServerUrl() + "/api/ProxyGoogleResources/GetStaticMapImage/?" + urlQuery;
	}

	@Override
	public void onSuccess(String url, HttpStatus status, Object result, Object requestInfo) {
		// Only the geocoding endpoint is handled; static map responses are ignored, and any other
		// url falls through with no effect.
		switch (url) {
			case "/api/ProxyGoogleResources/GetGeoData/":
				GeocodingResponse response = (GeocodingResponse) result;
				switch (response.getStatusCode()) {
					case OK:
						// 1: lookup by location, 2: lookup by address
						switch ((int) requestInfo) {
							case 1:
								mCallback.resultGetFromLocation(response.getResults());
								break;
							case 2:
								mCallback.resultGetFromAddress(response.getResults());
								break;
						}
						break;
					// Any status other than OK is turned into an HttpError and reported instead of
					// being delivered as results.
					default:
						mCallback.notifyError(resolveError(response));
						break;
				}
				break;
			case "/api/ProxyGoogleResources/GetStaticMapImage/":
				break;
		}
	}

	/**
	 * Maps each geocoding status to its ServerErrorCode, with UNKNOWN_ERROR for any other status.
	 * Every error is tagged with the GetGeoData path and GET, and has null as its second argument.
	 */
	private HttpError resolveError(GeocodingResponse response) {
		HttpError error = null;
		switch (response.getStatusCode()) {
			case OVER_QUERY_LIMIT:
				error = new HttpError(ServerErrorCode.GOOGLE_OVER_QUERY_LIMIT, null,
						"/api/ProxyGoogleResources/GetGeoData/", HttpMethod.GET);
				break;
			case REQUEST_DENIED:
				error = new HttpError(ServerErrorCode.GOOGLE_REQUEST_DENIED, null,
						"/api/ProxyGoogleResources/GetGeoData/", HttpMethod.GET);
				break;
			case INVALID_REQUEST:
				error = new HttpError(ServerErrorCode.GOOGLE_INVALID_REQUEST, null,
						"/api/ProxyGoogleResources/GetGeoData/", HttpMethod.GET);
				break;
			case ZERO_RESULTS:
				error = new HttpError(ServerErrorCode.GOOGLE_ZERO_RESULTS, null,
						"/api/ProxyGoogleResources/GetGeoData/", HttpMethod.GET);
				break;
			default:
				error = new HttpError(ServerErrorCode.UNKNOWN_ERROR, null,
						"/api/ProxyGoogleResources/GetGeoData/", HttpMethod.GET);
				break;
		}
		return error;
	}

	public interface GoogleApiCallback extends ApiErrorCallback {

		void resultGetFromLocation(List<Object> results);

		void resultGetFromAddress(List<Object> results);
	}

	@Override
	public void onError(HttpError error) {
		mCallback.notifyError(error);
	}
}
