/*
 * Lists, deletes and edits discussion attachments, and adds, updates and clears required
 * documents, sending each request through the shared RequestManager with this controller as the
 * HttpCallback. GET and DELETE calls send query parameters signed with a URL-params tokenizer, and
 * POST calls send a DTO that also feeds a body tokenizer. Every request passes a null tag.
 * onSuccess matches the API path case-insensitively and calls one Callback method, reading the
 * response body only for GetAttachments. EmptyCallback gives no-op versions of the mutation
 * results so a listener can implement just the ones it needs.
 */
package com.mibetro.rest.api;

import androidx.annotation.NonNull;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.attachment.AttachmentAreaInfo;
import com.mibetro.domain.model.attachment.RequiredDocument;
import com.mibetro.domain.model.document.DocumentAreaEnum;
import com.mibetro.domain.model.document.DocumentTypeEnum;
import com.mibetro.domain.model.message.MessageThumbnail;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.IFileMetadata;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.dto.file.RequestUpdateFile;
import com.mibetro.rest.dto.file.RequestUpdateRequiredDocument;
import com.mibetro.rest.dto.file.ResponseGetAttachments;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.headers.GetCruApiBodyTokenizer;
import com.mibetro.rest.headers.GetCruApiUrlParamsTokenizer;
import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.GetCruHttpApiRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;

public class AttachmentApiController implements HttpCallback {
    private final RequestManager mRequestManager = RequestManager.getInstance();
    private final ServerConfig mConfig;
    private final Callback mCallback;

    public AttachmentApiController(ServerConfig mConfig, Callback mCallback) {
        this.mConfig = mConfig;
        this.mCallback = mCallback;
    }

    /**
     * Delegates with a null publicId, so the PublicId parameter is left out of the query.
     */
    public void getAttachments(int providerId, int discussionId) {
        getAttachments(providerId, discussionId, null);
    }

    /**
     * DiscussionId and ProviderId are always sent; PublicId is added only when non-null.
     */
    public void getAttachments(int providerId, int discussionId, String publicId) {
        HashMap<String, List<?>> parameters = new HashMap<String, List<?>>();
        parameters.put("DiscussionId", Collections.singletonList(discussionId));
        parameters.put("ProviderId", Collections.singletonList(providerId));
        if (publicId != null) {
            parameters.put("PublicId", Collections.singletonList(publicId));
        }
        String params = ApiRequest.applyParams(parameters);
        mRequestManager.addRequest(new GetCruHttpApiRequest(mConfig.getServerUrl(),
                "/api/attachment/GetAttachments/", HttpMethod.GET,
                new GetCruApiUrlParamsTokenizer(mConfig.getClientId(), mConfig.getUdid(), "/api/attachment/GetAttachments/", params),
                params, null, ResponseGetAttachments.class, null, this));
    }

    /**
     * The response type is Object because onSuccess only signals resultDelete and never reads the
     * body.
     */
    public void deleteAttachment(int providerId, int discussionId, @NonNull String publicId) {
        HashMap<String, List<?>> parameters = new HashMap<String, List<?>>();
        parameters.put("DiscussionId", Collections.singletonList(discussionId));
        parameters.put("ProviderId", Collections.singletonList(providerId));
        parameters.put("PublicId", Collections.singletonList(publicId));
        String params = ApiRequest.applyParams(parameters);
        mRequestManager.addRequest(new GetCruHttpApiRequest(mConfig.getServerUrl(),
                "/api/attachment/DeleteAttachment/", HttpMethod.DELETE,
                new GetCruApiUrlParamsTokenizer(mConfig.getClientId(), mConfig.getUdid(), "/api/attachment/DeleteAttachment/", params),
                params, null, Object.class, null, this
        ));
    }

    /**
     * All arguments go into RequestUpdateFile as they are, including the nullable invoiceNumber
     * and includePricesAndHours.
     */
    public void editAttachment(int providerId, int discussionId, @NonNull String publicId, String displayName,
            DocumentAreaEnum documentArea, DocumentTypeEnum documentType, Integer invoiceNumber, Boolean includePricesAndHours) {
        RequestUpdateFile requestUpdateFile = new RequestUpdateFile(discussionId, providerId, publicId,
                displayName, documentArea, documentType, invoiceNumber, includePricesAndHours);
        mRequestManager.addRequest(new GetCruHttpApiRequest(mConfig.getServerUrl(),
                "/api/attachment/UpdateAttachment/", HttpMethod.POST,
                new GetCruApiBodyTokenizer<RequestUpdateFile>(mConfig.getClientId(), mConfig.getUdid(), "/api/attachment/UpdateAttachment/", requestUpdateFile),
                null, requestUpdateFile, Object.class, null, this));
    }

    /**
     * Merges the required document's dates, description and document id with the uploaded file's
     * metadata and thumbnail into one DTO. required, iFileMetadata and thumbnail are all
     * dereferenced, and getDocumentId().intValue() throws if the id is null. The display name is
     * passed twice, and udid and client id go into the body as well as the tokenizer.
     */
    public void addRequiredDocument(final RequiredDocument required, final IFileMetadata iFileMetadata,
            final String azurePublicId, final MessageThumbnail thumbnail, final Integer discussionId, final Integer providerId) {

        RequestUpdateRequiredDocument requestUpdateRequiredDocument = new RequestUpdateRequiredDocument(discussionId, providerId,
                iFileMetadata.getDisplayName(), 0, true, required.getStartDate(), required.getEndDate(),
                required.getDocumentDate(), required.getDescription(),
                required.getHasAdditionalWork(), required.getDocumentId().intValue(), iFileMetadata.getMimeType(),
                azurePublicId, iFileMetadata.getDisplayName(), iFileMetadata.getSize(),
                thumbnail.getHeight(), thumbnail.getWidth(), thumbnail.getUrl(), mConfig.getUdid(), mConfig.getClientId());

        mRequestManager.addRequest(new GetCruHttpApiRequest(
                mConfig.getServerUrl(), "/api/Attachment/AddRequiredDocument/", HttpMethod.POST,
                new GetCruApiBodyTokenizer<RequestUpdateRequiredDocument>(mConfig.getClientId(), mConfig.getUdid(), "/api/Attachment/AddRequiredDocument/", requestUpdateRequiredDocument),
                null, requestUpdateRequiredDocument, Object.class, null, this
        ));
    }

    /**
     * Builds the same DTO as addRequiredDocument but with "" and 0 in every file and thumbnail
     * field, so only the required document's own fields carry data.
     */
    public void editRequiredDocument(final RequiredDocument required,
            final Integer discussionId, final Integer providerId) {

        RequestUpdateRequiredDocument requestUpdateRequiredDocument = new RequestUpdateRequiredDocument(discussionId, providerId,
                "", 0, true, required.getStartDate(), required.getEndDate(), required.getDocumentDate(),
                required.getDescription(), required.getHasAdditionalWork(), required.getDocumentId().intValue(),
                "", "", "", 0L,
                0, 0, "", mConfig.getUdid(), mConfig.getClientId());

        mRequestManager.addRequest(new GetCruHttpApiRequest(
                mConfig.getServerUrl(),
                "/api/Attachment/UpdateRequiredDocument/", HttpMethod.POST,
                new GetCruApiBodyTokenizer<RequestUpdateRequiredDocument>(mConfig.getClientId(),mConfig.getUdid(), "/api/Attachment/UpdateRequiredDocument/", requestUpdateRequiredDocument),
                null, requestUpdateRequiredDocument, Object.class, null, this));
    }

    /**
     * documentRequiredId is sent under the DocumentId key on a DELETE with query parameters, the
     * same style deleteAttachment uses.
     */
    public void clearRequiredDocument(final Integer documentRequiredId,
            final Integer discussionId, final Integer providerId) {
        HashMap<String, List<?>> parameters = new HashMap<>();
        parameters.put("DiscussionId", Collections.singletonList(discussionId));
        parameters.put("ProviderId", Collections.singletonList(providerId));
        parameters.put("DocumentId", Collections.singletonList(documentRequiredId));
        String params = ApiRequest.applyParams(parameters);
        mRequestManager.addRequest(new GetCruHttpApiRequest(
                mConfig.getServerUrl(),
                "/api/Attachment/DeleteRequiredDocument/", HttpMethod.DELETE,
                new GetCruApiUrlParamsTokenizer(mConfig.getClientId(), mConfig.getUdid(), "/api/Attachment/DeleteRequiredDocument/", params),
                params, null, Object.class, null, this));
    }

    /**
     * The paths are compared with equalsIgnoreCase because the request methods use both
     * "attachment" and "Attachment"; an unmatched path falls through with no callback.
     */
    @Override
    public void onSuccess(@NonNull String apiMethod, HttpStatus statusCode,
            Object result, Object tag) {

        if ("/api/attachment/GetAttachments/".equalsIgnoreCase(apiMethod)) {
            // Only this branch casts the result; the other branches ignore the body, which is why
            // their requests use Object as the response type.
            ResponseGetAttachments response = (ResponseGetAttachments) result;
            mCallback.resultGetAttachments(response.getAttachmentAreaInfo(),
                    response.getRequiredDocuments());
        } else if ("/api/attachment/DeleteAttachment/".equalsIgnoreCase(apiMethod)) {
            mCallback.resultDelete();
        } else if ("/api/attachment/UpdateAttachment/".equalsIgnoreCase(apiMethod)) {
            mCallback.resultEdit();
        } else if ("/api/Attachment/AddRequiredDocument/".equalsIgnoreCase(apiMethod)) {
            mCallback.resultRequiredAdd();
        } else if ("/api/Attachment/DeleteRequiredDocument/".equalsIgnoreCase(apiMethod)) {
            mCallback.resultRequiredDelete();
        } else if ("/api/Attachment/UpdateRequiredDocument/".equalsIgnoreCase(apiMethod)) {
            mCallback.resultRequiredUpdate();
        }
    }

    @Override
    public void onError(HttpError error) {
        mCallback.notifyError(error);
    }

    /**
     * The listener gets one result method for each request type, plus notifyError inherited from
     * ApiErrorCallback.
     */
    public interface Callback extends ApiErrorCallback {
        void resultGetAttachments(
                List<AttachmentAreaInfo> areas, List<RequiredDocument> requiredDocuments);
        void resultDelete();
        void resultEdit();

        void resultRequiredAdd();
        void resultRequiredUpdate();
        void resultRequiredDelete();
    }

    /**
     * Provides empty bodies for the five mutation results but leaves resultGetAttachments
     * unimplemented, so every subclass must still handle the attachment list.
     */
    public static abstract class EmptyCallback implements Callback {
        @Override
        public void resultDelete() {}
        @Override
        public void resultEdit() {}
        @Override
        public void resultRequiredAdd() {}
        @Override
        public void resultRequiredUpdate() {}
        @Override
        public void resultRequiredDelete() {}
    }
}
