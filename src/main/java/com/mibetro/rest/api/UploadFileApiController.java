package com.mibetro.rest.api;

import com.mibetro.data.remote.core.ServerConfig;
import com.mibetro.domain.model.message.MessageThumbnail;
import com.mibetro.rest.AbsRequestManager;
import com.mibetro.rest.ApiErrorCallback;
import com.mibetro.rest.HttpCallback;
import com.mibetro.rest.IFileSource;
import com.mibetro.rest.RequestManager;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.dto.file.ResponsePostFile;
import com.mibetro.rest.dto.misc.HttpError;
import com.mibetro.rest.headers.GetCruApiMultipartBodyTokenizer;
import com.mibetro.rest.progress.Cancelable;
import com.mibetro.rest.progress.ListenerByteArrayResource;
import com.mibetro.rest.progress.ListenerFileSystemResource;
import com.mibetro.rest.progress.NullProgressListener;
import com.mibetro.rest.progress.ProgressListener;
import com.mibetro.rest.workers.ApiRequest;
import com.mibetro.rest.workers.GetCruHttpStreamingApiRequest;

import java.io.IOException;

import org.springframework.core.io.Resource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Builds one multipart upload per call and reports the outcome through the callback. The last
 * upload started is the one cancel() stops.
 */
public class UploadFileApiController {
    private final AbsRequestManager mRequestManager;
    private final ServerConfig mConfig;
    private final UploadFileApiCallback mCallback;
    private Resource mFileBody;
    ApiRequest apiRequest;

    public UploadFileApiController(AbsRequestManager requestManager, ServerConfig config, UploadFileApiCallback callback) {
        mRequestManager = requestManager;
        mConfig = config;
        mCallback = callback;
    }

    public UploadFileApiController(ServerConfig config, UploadFileApiCallback callback) {
        this(RequestManager.getInstance(), config, callback);
    }

    public void uploadFile(IFileSource fileSource) {
        uploadFile(fileSource, new NullProgressListener());
    }

    public void cancel() {
        if (apiRequest != null) {
            apiRequest.cancel();
        }
        // Cancelling the request alone may leave the body stream running, so a Cancelable resource
        // is stopped as well.
        if (mFileBody != null && mFileBody instanceof Cancelable) {
            ((Cancelable) mFileBody).cancel();
        }
    }

    /**
     * Upload file
     *
     * @param fileSource - source of file
     */
    public void uploadFile(IFileSource fileSource, ProgressListener progressListener) {
        // In-memory bytes take priority over the file. The byte resource takes its file name from
        // the source metadata, because a raw array has no name of its own.
        if (fileSource.getRawData() != null) {
            /* Fast way */
            mFileBody = new ListenerByteArrayResource(fileSource.getRawData(), progressListener) {
                @Override
                public String getFilename() {
                    return fileSource.getMetadata().getDisplayName();
                }
            };
        } else if (fileSource.getFile() != null && fileSource.getFile().canRead()) {
            /* Slow way */
            mFileBody = new ListenerFileSystemResource(fileSource.getFile(), progressListener);
        } else {
            // No readable data and no readable file means nothing can be sent, so the error is
            // reported and no request is queued.
            HttpError httpError = new HttpError(ServerErrorCode.CANNT_CREATE_LOCAL_FILE, null, "/api/attachment/GetFull/", HttpMethod.GET);
            mCallback.notifyError(httpError);
            return;
        }
        // Stays null when the length cannot be read. The size check and the Content-Length header
        // are then skipped, and the callback receives a null length.
        Long fileSize = null;
        try {
            fileSize = mFileBody.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 20971520 bytes is 20 * 1024 * 1024, so the limit is 20 MiB. A source over it is cleaned
        // up here, because no request callback will run to do it.
        if (fileSize != null && fileSize > 20971520L) {
            HttpError httpError = new HttpError(ServerErrorCode.FILE_TOO_LARGE, "", "/api/attachment/UploadMediaFile/", HttpMethod.POST);
            mCallback.notifyError(httpError);
            fileSource.cleanup();
            return;
        }


        MultiValueMap<String, Object> bodyParts = new LinkedMultiValueMap<>();
        HttpHeaders headers = new HttpHeaders();
        // The mime type comes from metadata and must parse as a media type, or this call throws
        // before any request is queued.
        headers.setContentType(MediaType.parseMediaType(fileSource.getMetadata().getMimeType()));
        if (fileSize != null) {
            headers.setContentLength(fileSize);
        }
        HttpEntity<Resource> fileHeaders = new HttpEntity<>(mFileBody, headers);
        bodyParts.add("file", fileHeaders);
        // The display name is handed to the tokenizer along with the client id and udid.
        apiRequest = new GetCruHttpStreamingApiRequest(
                mConfig.getServerUrl(),
                "/api/attachment/UploadMediaFile/", HttpMethod.POST,
                new GetCruApiMultipartBodyTokenizer(mConfig.getClientId(),
                        mConfig.getUdid(),
                        "/api/attachment/UploadMediaFile/", null, fileSource.getMetadata().getDisplayName()),
                null, bodyParts, ResponsePostFile.class, null,
                new PostFileCallback(fileSource, fileSize));

        mRequestManager.addRequest(apiRequest);
    }

    /**
     * Cleans up the file source once the upload ends, except after a cancel.
     */
    private class PostFileCallback implements HttpCallback {
        final IFileSource fileSource;
        final Long contentLength;

        PostFileCallback(IFileSource fileSource, Long contentLength) {
            this.fileSource = fileSource;
            this.contentLength = contentLength;
        }

        private void cleanupResources() {
            if (fileSource != null) {
                fileSource.cleanup();
            }
        }

        @Override
        public void onSuccess(String apiCall, HttpStatus statusCode, Object response, Object args) {
            cleanupResources();
            ResponsePostFile res = (ResponsePostFile) response;
            // Passes on the length measured before the upload, not one taken from the response.
            mCallback.resultUploadFile(res.getDocumentUrl(), res.getThumbnail(), contentLength);
        }

        @Override
        public void onError(HttpError error) {
            // A cancelled upload neither cleans up nor reports an error, so the caller that
            // cancelled stays responsible for the source.
            if (error.getInternalCode() != ServerErrorCode.CANCELLED) {
                cleanupResources();
                mCallback.notifyError(error);
            }
        }
    }

    public interface UploadFileApiCallback extends ApiErrorCallback {
        void resultUploadFile(String picturePath, MessageThumbnail thumbnail, Long contentLength);
    }
}
