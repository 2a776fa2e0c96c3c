/*
 * Builds discussion API requests for marking discussions read, fetching a page of messages and
 * changing a discussion's audience, then queues each one on the RequestManager from getInstance.
 * Every request names this controller as its HttpCallback, so onSuccess receives all three kinds
 * of response and dispatches on the endpoint path. It unpacks each response DTO into the matching
 * ChatApiCallback method, and every error goes to notifyError. The POST calls send a request DTO
 * as the body and sign it with GetCruApiBodyTokenizer. The GET call encodes a query string and
 * passes that same string to GetCruApiUrlParamsTokenizer and to the request.
 */
package com.mibetro.rest.api;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.discussion.DiscussionClientInfo;
import com.mibetro.domain.model.discussion.DiscussionIdInfo;
import com.mibetro.domain.model.message.Message;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.chat.RequestMarkAsRead;
import com.mibetro.rest.dto.chat.RequestUpdateAudience;
import com.mibetro.rest.dto.chat.ResponseGetMessages;
import com.mibetro.rest.dto.chat.ResponseMarkAsRead;
import com.mibetro.rest.dto.chat.ResponseUpdateAudience;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.headers.GetCruApiBodyTokenizer;
import com.mibetro.rest.headers.GetCruApiUrlParamsTokenizer;
import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.GetCruHttpApiRequest;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public class ChatApiController implements HttpCallback {

	/**
	 * Obtained from RequestManager.getInstance(); every request built in this class is queued
	 * through it rather than sent directly.
	 */
	private final RequestManager mRequestManager = RequestManager.getInstance();

	private final ServerConfig mConfig;

	public ChatApiController(ServerConfig config, ChatApiCallback callback) {
		mConfig = config;
		mCallback = callback;
	}

	public void markAsRead(
			int discussionId,
			int actorId) {
		// Wraps the single id in an immutable one-element list so that only the list overload
		// builds the markAsRead request.
		markAsRead(Collections.singletonList(discussionId), actorId);
	}

	public void markAsRead(
			List<Integer> discussionIds,
			int actorId) {
		// The same DTO goes to the tokenizer and in as the body, with a null query string, so the
		// tokenizer sees exactly the object that is sent.
		RequestMarkAsRead markAsRead = new RequestMarkAsRead(discussionIds, actorId);
		GetCruHttpApiRequest apiRequest = new GetCruHttpApiRequest(
				mConfig.getServerUrl(),
				"/api/discussion/markAsRead/",
				HttpMethod.POST,
				new GetCruApiBodyTokenizer<>(
						mConfig.getClientId(),
						mConfig.getUdid(),
						"/api/discussion/markAsRead/", markAsRead),
				null, markAsRead,
				ResponseMarkAsRead.class,
				null,
				this
		);
		mRequestManager.addRequest(apiRequest);
	}

	public void getMessages(
			int actorId,
			int discussionId,
			Integer offset,
			Integer limit,
			Long dtLastUpdateVersion) {
		// Values are wrapped in one-element lists because applyParams takes a map of lists.
		// HashMap fixes no parameter order, but the single urlQuery string is reused for the
		// tokenizer and the request, so the two always agree.
		Map<String, List> params = new HashMap<>();
		params.put("DiscussionId", Collections.singletonList(discussionId));
		params.put("ProviderId", Collections.singletonList(actorId));
		if (offset != null)
			params.put("Offset", Collections.singletonList(offset));
		// A null limit falls back to 50, while a null offset or last-update value leaves that
		// parameter out. For example, getMessages(7, 12, null, null, null) sends only
		// DiscussionId=12, ProviderId=7 and Limit=50.
		if (limit != null)
			params.put("Limit", Collections.singletonList(limit));
		else
			params.put("Limit", Collections.singletonList(50));
		if (dtLastUpdateVersion != null)
			params.put("DtLastUpdate", Collections.singletonList(dtLastUpdateVersion));
		String urlQuery = ApiRequest.applyParams(params);
		// The discussion id and last-update version ride along as requestInfo and come back
		// unchanged in onSuccess as initialState, so the callback knows which discussion and sync
		// point the page answers.
		GetCruHttpApiRequest apiRequest = new GetCruHttpApiRequest(
				mConfig.getServerUrl(),
				"/api/discussion/getMessages/",
				HttpMethod.GET,
				new GetCruApiUrlParamsTokenizer(
						mConfig.getClientId(), mConfig.getUdid(),
						"/api/discussion/getMessages/",
						urlQuery
				), urlQuery, null,
				ResponseGetMessages.class,
				new AbstractMap.SimpleEntry<>(discussionId, dtLastUpdateVersion), this
		);
		mRequestManager.addRequest(apiRequest);
	}

	public void updateAudience(
			int discussionId,
			int userId,
			DiscussionClientInfo.Audience audience) {
		// The audience is sent by audience.getValue(), not as the enum itself.
		RequestUpdateAudience updateAudience = new RequestUpdateAudience(discussionId, userId, audience.getValue());
		GetCruHttpApiRequest apiRequest = new GetCruHttpApiRequest(
				mConfig.getServerUrl(),
				"/api/discussion/updateAudience/",
				HttpMethod.POST,
				new GetCruApiBodyTokenizer<>(
						mConfig.getClientId(), mConfig.getUdid(),
						"/api/discussion/updateAudience/",
						updateAudience
				), null, updateAudience,
				ResponseUpdateAudience.class,
				null,
				this
		);
		mRequestManager.addRequest(apiRequest);
	}

	@Override
	public void onSuccess(String url, HttpStatus status, Object result, Object requestInfo) {
		// Dispatch relies on url equalling the path literal each request was built with. There is
		// no default branch, so renaming a path in only one place silently drops its responses.
		switch (url) {
			case "/api/discussion/getMessages/":
				ResponseGetMessages responseGetMessages = (ResponseGetMessages) result;
				mCallback.resultGetMessages(
						responseGetMessages.getMessages(), responseGetMessages.getOffset(),
						responseGetMessages.getLimit(),
						responseGetMessages.getTotalCount(),
						(Map.Entry<Integer, Long>) requestInfo
				);
				break;
			case "/api/discussion/markAsRead/":
				mCallback.resultMarkAsRead(((ResponseMarkAsRead) result).getDiscussions());
				break;
			case "/api/discussion/updateAudience/":
				mCallback.resultUpdateAudience(((ResponseUpdateAudience) result).getDiscussionClientInfo());
				break;
		}
	}

	@Override
	public void onError(HttpError error) {
		mCallback.notifyError(error);
	}

	/**
	 * Receives the unpacked results; failures arrive only through notifyError, inherited from
	 * ApiErrorCallback.
	 */
	public interface ChatApiCallback extends ApiErrorCallback {

		void resultGetMessages(List<Message> messages,
		                       Integer offset, Integer limit, Integer totalCount,
		                       Map.Entry<Integer, Long> initialState);

		void resultMarkAsRead(List<DiscussionIdInfo> discussions);

		void resultUpdateAudience(DiscussionClientInfo discussionClientInfo);
	}

	private final ChatApiCallback mCallback;
}
