/*
 * Uploads a list of requests of a type the caller defines, one file at a time on a background
 * thread, and turns each request into UploadParams through the subclass's convertParams.
 * startUpload shows a cover view if any request needs JPEG conversion. The worker thread then
 * prepares every request (optional JPEG re-encode into the external cache, then file metadata),
 * opens a progress dialog, and uploads each file, blocking on a latch until the API controller
 * reports success or an error. Results are collected in request order and handed to the Callback.
 * If only the NullCallback is attached, the finished state is kept and delivered once setCallBack
 * gets a real callback.
 */
package com.mibetro.getcrupros.utils;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;

import com.mibetro.common.base.BaseApplication;
import com.mibetro.common.ui.dialog.FilesProgressDialog;
import com.mibetro.common.util.FileAdapter;
import com.mibetro.common.util.FileMetadata;
import com.mibetro.common.util.FileSourceImpl;
import com.mibetro.common.util.UriHelper;
import com.mibetro.common.util.image.ImageUtils;
import com.mibetro.domain.model.message.MessageThumbnail;
import com.mibetro.domain.platform.MibetroApplication;
import com.mibetro.rest.IFileMetadata;
import com.mibetro.rest.IFileSource;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.api.UploadFileApiController;
import com.mibetro.rest.dto.misc.HttpError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.springframework.util.FileCopyUtils;

import timber.log.Timber;

public abstract class FileUploader<T> {

    /**
     * Application context, used for file metadata, JPEG conversion, the cache directory and file
     * sources.
     */
    private final Context mContext;
    /**
     * One wrapper per original request, in the same order; adoptRequest fills in its params and
     * metadata on the worker thread.
     */
    private List<RequestWrapper> wrappedRequests;
    /**
     * Replaced by a new list on each startUpload; setCallBack hands it over when a finished upload
     * is waiting for a callback.
     */
    private List<UploadResult> uploadResults;
    /**
     * Points at the controller of the file now uploading, so cancelUpload can stop the running
     * transfer; a new one is stored for each file.
     */
    private UploadFileApiController uploadApiController;
    private Callback mCallBack;
    /**
     * Set by the worker after the last file if the upload was not canceled; cleared by
     * startUpload, by delivery in setCallBack, and by detaching the callback.
     */
    private boolean completed;
    private boolean canceled;
    /**
     * Created on the UI thread by showUploadDialog and stays null until a dialog has been shown.
     */
    private FilesProgressDialog dlg;

    /**
     * Only wraps the requests here; convertParams is not called yet. A null list throws
     * NullPointerException at size().
     */
    public FileUploader(List<T> originalRequests) {
        mContext = MibetroApplication.appContext();
        mCallBack = new NullCallback();
        wrappedRequests = new ArrayList<>(originalRequests.size());
        uploadResults = new ArrayList<>(originalRequests.size());
        for (T request : originalRequests) {
            wrappedRequests.add(new RequestWrapper(request));
        }
    }


    public void setCallBack(Callback callBack) {
        Timber.d("setCallBack() called with: callBack = [" + callBack + "]");

        // Detaching clears completed, so results finished before this call are not handed to a
        // callback set later.
        if (callBack == null) {
            mCallBack = new NullCallback();
            completed = false;
        } else {
            mCallBack = callBack;
            // Results finished while no real callback was attached are delivered here. The dialog
            // is hidden through the new callback, because with NullCallback the worker's hide
            // request never ran.
            if (completed) {
                callBack.onAllFilesUploaded(uploadResults);
                completed = false;
                hideUploadDialog();
            }
        }

    }

    /**
     * Sets the flag checked before each file starts and before results are delivered, and also
     * aborts the file in transfer. The progress dialog's cancel action also comes here.
     */
    public void cancelUpload(){
        canceled = true;
        if (uploadApiController != null)
            uploadApiController.cancel();
    }

    public void startUpload() {
        completed = false;
        canceled = false;
        // The worker thread fills this same list, which is also what setCallBack may hand over.
        final List<UploadResult> results = new ArrayList<>(wrappedRequests.size());
        uploadResults = results;

        // convertParams runs here on the caller's thread only to decide on the cover view, and the
        // loop stops at the first request that needs JPEG conversion. The worker calls
        // convertParams again for each request in adoptRequest.
        for (RequestWrapper request : wrappedRequests) {
            UploadParams uploadParams = convertParams(request.originalRequest);
            if (uploadParams.convertToJpeg) {
                mCallBack.setCoverViewVisibility(true);
                break;
            }
        }

        new Thread() {
            @Override
            public void run() {
                // Every request is prepared before the dialog opens, because showUploadDialog
                // reads each file's size from the metadata set here.
                for (RequestWrapper request : wrappedRequests) {
                    request.adoptRequest();
                }
                showUploadDialog();
                // Files upload one after another. add(fileNum, ...) keeps each result at its
                // request's index, and canceled files give null entries. Example: with three
                // requests and a cancel during the second, the third returns null at once; the
                // second holds null or its error result, depending on the server's code.
                for (int fileNum = 0, requestsSize = wrappedRequests.size(); fileNum < requestsSize; fileNum++) {
                    RequestWrapper request = wrappedRequests.get(fileNum);
                    UploadResult result = uploadFile(fileNum, request);
                    results.add(fileNum, result);
                }
                hideUploadDialog();
                // After a cancel no callback gets results and completed stays false.
                if (!canceled) {
                    completed = true;
                    mCallBack.onAllFilesUploaded(results);
                }
            }
        }.start();
    }

    /**
     * Called on the caller's thread in startUpload and again on the worker thread for every
     * request.
     */
    abstract protected UploadParams convertParams(T originalRequest);

    /**
     * All dialog work goes through safeRunOnUiThread, and a null FragmentManager makes
     * showUploadDialog skip the dialog.
     */
    public interface Callback {
        FragmentManager getFragmentManager();

        void safeRunOnUiThread(Runnable runnable);

        void onAllFilesUploaded(List<UploadResult> results);

        void setCoverViewVisibility(boolean isVisible);
    }

    private void showUploadDialog() {
        // Sizes are gathered on the worker thread before posting, indexed like fileNum so progress
        // updates match the dialog's entries.
        int[] fileSize = new int[wrappedRequests.size()];
        for (int i = 0; i < wrappedRequests.size(); i++) {
            fileSize[i] = wrappedRequests.get(i).fileMetadata.getSize();
        }
        mCallBack.safeRunOnUiThread(() -> {
            if (mCallBack.getFragmentManager() == null) {
                Timber.e("showUploadDialog: using NullCallback, so do nothing");
                return;
            }
            // Hides the cover view shown by startUpload for JPEG conversion, now that the dialog
            // takes its place.
            mCallBack.setCoverViewVisibility(false);
            dlg = FilesProgressDialog.getDialogFragment(fileSize);
            dlg.setCallback(() -> {
                Timber.d("showUploadDialog.onCancel(), uploadApiController = [" + uploadApiController + "]");
                cancelUpload();
            });
            dlg.show(mCallBack.getFragmentManager(), "UploadFileDialogFragment");
        });
    }

    private void updateUploadProgress(int fileNum, int transferred) {
        mCallBack.safeRunOnUiThread(() -> {
            // Exceptions here, such as dlg still being null because no dialog was shown, are
            // printed instead of being thrown on the UI thread.
            try {
                dlg.setFileProgress(fileNum, transferred);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }


    private void hideUploadDialog() {
        mCallBack.safeRunOnUiThread(() -> {
            if (dlg != null)
                dlg.dismiss();
        });
    }

    /**
     * Blocks the worker thread until the controller's callback counts the latch down. Returns null
     * if the upload was canceled before this file started (the local file is still cleaned up) or
     * if the server reports CANCELLED; otherwise it returns a result holding the url and
     * thumbnail, or the HttpError.
     */
    private UploadResult uploadFile(int fileNum, RequestWrapper request) {
        final UploadResult ret = new UploadResult<T>();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        if (canceled) {
            cleanupLocalFile(request.uploadParams.uri, request.uploadParams.removeAfterUpload);
            return null;
        }


        ret.fileMetadata = request.fileMetadata;
        ret.request = request.originalRequest;

        final UploadParams uploadParams = request.uploadParams;
        final IFileSource fileSource = FileSourceImpl.fromUri(uploadParams.uri, false, request.fileMetadata, mContext);

        // A new controller is built for each file and stored in the field, so cancelUpload always
        // reaches the current transfer.
        uploadApiController = new UploadFileApiController(BaseApplication.getDataStoreManager().getServerConfig(), new UploadFileApiController.UploadFileApiCallback() {

            @Override
            public void resultUploadFile(String documentUrl, MessageThumbnail thumbnail, Long contentLength) {
                Timber.d("resultUploadFile() called with: documentUrl = [" + documentUrl + "], thumbnail = [" + thumbnail + "], contentLength = [" + contentLength + "]");
                // The local file is cleaned up on success and on error, before the latch lets the
                // worker go on.
                cleanupLocalFile(uploadParams.uri, uploadParams.removeAfterUpload);
                ret.url = documentUrl;
                ret.thumbnail = thumbnail;

                countDownLatch.countDown();
            }

            @Override
            public void notifyError(HttpError httpError) {
                Timber.d("notifyError() called with: error = [" + httpError + "]");

                cleanupLocalFile(uploadParams.uri, uploadParams.removeAfterUpload);
                ret.httpError = httpError;
                countDownLatch.countDown();
            }
        });

        // Each progress report is passed to the dialog with this file's index.
        uploadApiController.uploadFile(fileSource, transferred -> {
            Timber.i("transferred() called for fileNum = [" + fileNum + "],\t transferred = [" + transferred + "]");
            updateUploadProgress(fileNum, transferred);
        });

        // If the wait is interrupted, the code goes on with whatever ret holds by then, which may
        // be neither a url nor an error.
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (ret.httpError != null && ret.httpError.getInternalCode() == ServerErrorCode.CANCELLED)
            return null;
        else
            return ret;
    }

    /**
     * Deletes only when the flag is set and the file exists, going from the Uri to a path through
     * UriHelper.
     */
    private void cleanupLocalFile(Uri path, boolean shouldBeRemoved) {
        if (shouldBeRemoved && FileAdapter.doesFileExist(path)) {
            new File(UriHelper.getFilePath(path)).delete();
        }
    }

    /**
     * An inner class, so it can call the outer convertParams and use mContext.
     */
    private class RequestWrapper {
        private final T originalRequest;
        private UploadParams uploadParams;
        private IFileMetadata fileMetadata;

        private RequestWrapper(T originalRequest) {
            this.originalRequest = originalRequest;
        }

        private void adoptRequest() {
            UploadParams params = convertParams(originalRequest);
            this.uploadParams = adoptUploadParams(params);
            // Metadata is read from the final uri, which is the cached JPEG when conversion
            // worked.
            fileMetadata = FileMetadata.fromUri(uploadParams.uri, uploadParams.convertToJpeg, mContext);
        }

        /**
         * Example: convertToJpeg true and removeAfterUpload false: the JPEG bytes are written to a
         * cache file named by the JPEG metadata, the original is kept, and the new params point at
         * the cache file with removeAfterUpload true. If writing fails, the original uri and flag
         * are kept but convertToJpeg stays true.
         */
        private UploadParams adoptUploadParams(UploadParams params) {
            if (!params.convertToJpeg)
                return params;

            byte[] jpegData = ImageUtils.bitmapToJpegByteArray(mContext, params.uri);
            Uri newUri = params.uri;
            IFileMetadata jpegMeta = FileMetadata.fromUri(params.uri, true, mContext);
            boolean removeAfterUpload = params.removeAfterUpload;
            try {
                File file = new File(mContext.getExternalCacheDir(), jpegMeta.getDisplayName());
                // Spring's FileCopyUtils.copy closes the output stream when it is done.
                FileCopyUtils.copy(jpegData, new FileOutputStream(file));
                // The source file is deleted only if its own params asked for removal.
                cleanupLocalFile(params.uri, params.removeAfterUpload);
                newUri = Uri.fromFile(file);
                removeAfterUpload = true;
            } catch (IOException e) {
                e.printStackTrace();
            }

            return new UploadParams(newUri, true, removeAfterUpload, params.exitAfterCancelleration);
        }
    }

    /**
     * Immutable per-request settings; in this class exitAfterCancelleration is only copied from
     * one UploadParams to the next.
     */
    public static class UploadParams {
        final Uri uri;
        final boolean convertToJpeg;
        final boolean removeAfterUpload;
        final boolean exitAfterCancelleration;

        public UploadParams(Uri uri, boolean convertToJpeg, boolean removeAfterUpload, boolean exitAfterCancelleration) {
            this.uri = uri;
            this.convertToJpeg = convertToJpeg;
            this.removeAfterUpload = removeAfterUpload;
            this.exitAfterCancelleration = exitAfterCancelleration;
        }

    }

    /**
     * A non-null result always has its request and metadata set, plus either url and thumbnail on
     * success or httpError on failure; toString shows only url and error.
     */
    public static class UploadResult<T> {
        private String url;
        private HttpError httpError;
        private T request;
        private MessageThumbnail thumbnail;
        private IFileMetadata fileMetadata;

        public String getUrl() {
            return url;
        }

        public HttpError getHttpError() {
            return httpError;
        }

        public T getOriginalRequest() {
            return request;
        }

        public IFileMetadata getFileMetadata() {
            return fileMetadata;
        }

        public MessageThumbnail getThumbnail() {
            return thumbnail;
        }

        @Override
        public String toString() {
            return "UploadResult{" +
                    "url='" + url + '\'' +
                    ", httpError=" + httpError +
                    '}';
        }
    }

    /**
     * Every method only logs. safeRunOnUiThread never runs its runnable, so dialog and progress
     * updates are dropped while it is attached.
     */
    private static class NullCallback implements Callback {
        @Override
        public FragmentManager getFragmentManager() {
            Timber.d("getFragmentManager() called");
            return null;
        }

        @Override
        public void safeRunOnUiThread(Runnable runnable) {
            Timber.d("safeRunOnUiThread() called with: runnable = [" + runnable + "]");
        }

        @Override
        public void onAllFilesUploaded(List<UploadResult> uploadResults) {
            Timber.d("onAllFilesUploaded() called with: uploadResults = [" + uploadResults + "]");
        }

        @Override
        public void setCoverViewVisibility(boolean isVisible) {
            Timber.d("setCoverViewVisibility() called with: visible = [" + isVisible + "]");
        }
    }
}
