/*
 * Sends a chat message, uploading its file first when the message is a media file. In the file
 * case, an UploadFileApiController reports to an UploadFileCallback, which copies the URL,
 * thumbnail and size into the FileMessage and then takes the same send path as any other message.
 * The original message id and discussion id travel with the request as additionalParam and come
 * back in onSuccess. There they are paired with the server's discussion id for the callback.
 */
package com.mibetro.rest.api;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.discussion.DiscussionInfo;
import com.mibetro.domain.model.message.FileMessage;
import com.mibetro.domain.model.message.Message;
import com.mibetro.domain.model.message.MessageThumbnail;
import com.mibetro.domain.model.message.MessageTypeEnum;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.IFileSource;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.message.RequestSendMessage;
import com.mibetro.rest.dto.message.ResponseSendMessage;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.headers.GetCruApiBodyTokenizer;
import com.mibetro.rest.workers.GetCruHttpApiRequest;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public class SendMessageApiController implements HttpCallback {

    private final RequestManager mRequestManager = RequestManager.getInstance();

    private final ServerConfig mConfig;
    private final SendMessageApiCallback mCallback;

    public SendMessageApiController(ServerConfig config, SendMessageApiCallback sendMessageApiCallback) {
        mConfig = config;
        mCallback = sendMessageApiCallback;
    }

    /**
     * A MEDIA_FILE message is cast to FileMessage, so it must be one. Each file send creates its
     * own upload controller and callback holding this call's arguments.
     */
    public void sendMessage(int providerId, final Message message, IFileSource fileSource, Long dtLastUpdate) {
        if (message.getType() == MessageTypeEnum.MEDIA_FILE) {
            UploadFileApiController uploadFileApiController = new UploadFileApiController(mConfig, new UploadFileCallback(providerId, (FileMessage) message, dtLastUpdate, fileSource));
            uploadFileApiController.uploadFile(fileSource);
        } else {
            sendMessageReal(providerId, message, dtLastUpdate);
        }
    }

    /**
     * The SimpleEntry of (message id, discussion id) is the request's additionalParam, which
     * arrives as the fourth argument of onSuccess.
     */
    private void sendMessageReal(int providerId, Message message, Long timestamp) {
        final RequestSendMessage requestSendMessage = new RequestSendMessage(providerId, message, timestamp);
        mRequestManager.addRequest(new GetCruHttpApiRequest(mConfig.getServerUrl(), "/api/discussion/sendMessage/",
                HttpMethod.POST, new GetCruApiBodyTokenizer<>(mConfig.getClientId(), mConfig.getUdid(), "/api/discussion/sendMessage/", requestSendMessage), null, requestSendMessage, ResponseSendMessage.class, new AbstractMap.SimpleEntry<>(message.getId(), message.getDiscussionId()), this));
    }

    @Override
    public void onSuccess(String apiMessage, HttpStatus responseStatusCode, Object response, Object additionalParam) {
        // This cast relies on the SimpleEntry built in sendMessageReal.
        final ResponseSendMessage resp = (ResponseSendMessage) response;
        @SuppressWarnings("unchecked")
        final Map.Entry<Integer, Integer> originalIds = (Map.Entry<Integer, Integer>) additionalParam;
        Integer originalMessageId = originalIds.getKey();
        Integer originalDiscussionId = originalIds.getValue();
        // A null lost-message list becomes an empty list. The returned discussion id is the server
        // discussion's id when one is present, otherwise the original. For example, message 7 in
        // discussion 12 with a returned discussion 40 yields (7, 40), and with no discussion
        // yields (7, 12).
        mCallback.resultSendMessage(resp.getMessage(), resp.getLostMessages() == null ? Collections.emptyList() : resp.getLostMessages(),
                resp.getDiscussion(), new AbstractMap.SimpleEntry<>(originalMessageId, resp.getDiscussion() == null ? originalDiscussionId : resp.getDiscussion().getId()));
    }

    @Override
    public void onError(HttpError exception) {
        mCallback.notifyError(exception);
    }

    /**
     * Holds one send's arguments until the upload ends. As an inner class it reaches
     * sendMessageReal and mCallback of the enclosing controller.
     */
    private class UploadFileCallback implements UploadFileApiController.UploadFileApiCallback {
        final int providerId;
        final FileMessage message;
        final Long dtLastUpdate;
        final IFileSource fileSource;

        UploadFileCallback(int providerId, FileMessage message, Long dtLastUpdate, IFileSource fileSource) {
            this.providerId = providerId;
            this.message = message;
            this.dtLastUpdate = dtLastUpdate;
            this.fileSource = fileSource;
        }

        /**
         * Called first in both the result and error handlers, so the file source is released
         * however the upload ends.
         */
        private void cleanupResources() {
            if (fileSource != null) {
                fileSource.cleanup();
            }
        }

        @Override
        public void resultUploadFile(String url, MessageThumbnail thumbnail, Long fileSize) {
            cleanupResources();
            // The size is optional and is narrowed to int with intValue. When absent, the message
            // keeps whatever size it already had.
            if (fileSize != null) {
                message.setFileSize(fileSize.intValue());
            }
            message.setDocumentUrl(url);
            message.setThumbnail(thumbnail);
            // With the upload details filled in, the message goes through the same POST as a
            // non-file message.
            sendMessageReal(providerId, message, dtLastUpdate);
        }

        @Override
        public void notifyError(HttpError exception) {
            cleanupResources();
            // Upload failures reach the same notifyError as failures of the send itself.
            mCallback.notifyError(exception);
        }
    }

    public interface SendMessageApiCallback extends ApiErrorCallback {
        /**
         * In the last parameter, the key is the original message id and the value is the
         * discussion id after the send.
         */
        void resultSendMessage(Message message, List<Message> lostMessages, DiscussionInfo discussion, Map.Entry<Integer, Integer> originalMessageIdDiscIdToRealDiscId);
    }
}
