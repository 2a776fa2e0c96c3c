/*
 * Downloads one file and shows its progress in this dialog. The file comes from a direct URL, or
 * from a URL the server returns for a public id. A Downloader runs the transfer on a background
 * thread and sends progress and the final result as local broadcasts. ProgressBroadcastReceiver is
 * registered only between onResume and onPause, and turns those broadcasts into progress updates
 * and Callback calls. The static sCanceled, sResult and sDownloadId are shared by every instance
 * and worker thread, so a dismiss or a newer download stops the running worker; a result stored on
 * the instance while paused is delivered by the next onResume.
 */
package com.mibetro.common.ui.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.util.FileAdapter;
import com.mibetro.common.util.UriHelper;
import com.mibetro.domain.model.message.FileMessage;
import com.mibetro.rest.GsonUtil;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.api.MediaFileApiController;
import com.mibetro.rest.dto.misc.HttpError;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.http.HttpMethod;

import dagger.hilt.android.AndroidEntryPoint;
import timber.log.Timber;

@AndroidEntryPoint
public class DownloadFileDialog extends Hilt_DownloadFileDialog {

    /**
     * Action names and extra keys for the local broadcasts that carry progress and the final
     * result from the worker thread to the receiver.
     */
    private final String LOCAL_ACTION_UPDATE_PROGRESS = "LocalActionUpdateProgress";
    private final String LOCAL_ACTION_FINISHED = "LocalActionFinished";

    private final String LOCAL_EXTRA_MAX_PROGRESS = "LocalExtraMaxProgress";
    private final String LOCAL_EXTRA_PROGRESS = "LocalExtraProgress";
    private final String LOCAL_EXTRA_FILE_URI = "LocalExtraFileUri";
    private final String LOCAL_EXTRA_ERROR = "LocalExtraError";

    /**
     * Set through setCallback; reportError and reportSuccess skip the call when it is null.
     */
    DownloadFileDialog.Callback mCallback;
    /**
     * Read from the arguments in onCreateDialog, which runs before onResume, so it is set when
     * startDownload needs it.
     */
    FileDescriptor mFileDescriptor;
    /**
     * True between onPause and onResume; while it is set, reportSuccess only stores the URI for
     * onResume to deliver.
     */
    private boolean isPaused = false;
    @Inject
    protected DataStoreManager dataStoreManager;
    /**
     * Per-instance result written by reportFinish; when either this or httpError is set, onResume
     * delivers it instead of starting a new download.
     */
    private Uri fileUri = null;
    private HttpError httpError = null;
    /**
     * Static and volatile because the worker thread polls it; cancelDownload sets it and
     * downloadFile clears it for each new download.
     */
    private static volatile boolean sCanceled = false;
    /**
     * Last result of any instance, either a Uri or an HttpError; downloadFile resets it to null,
     * and redeliverResult clears it after use.
     */
    private static Object sResult = null;
    /**
     * Identifies the most recently started download; an older worker stops once it no longer
     * matches.
     */
    private static volatile int sDownloadId = 0;
    /**
     * Lets onResume start a download; startDownload clears it so a later resume does not restart
     * the transfer, and cancelDownload sets it again.
     */
    private boolean mCanStartDownloading = true;

    /**
     * Both fields are static, so this reports on the most recent download of any instance, whether
     * it produced a result or was cancelled.
     */
    public boolean isFinished() {
        return sResult != null || sCanceled;
    }

    /**
     * Dispatches the stored static result to mCallback by its type and then clears it, so it is
     * delivered once; a value of any other type is discarded.
     */
    public void redeliverResult() {
        if (sResult != null) {
            if (sResult instanceof Uri) {
                mCallback.onSuccess((Uri) sResult);
            } else if (sResult instanceof HttpError) {
                mCallback.onError((HttpError) sResult);
            }
        }

        sResult = null;
    }

    /**
     * Keeps onResume from starting a download until cancelDownload sets the flag again.
     */
    public void disableDownloadingRequests() {
        mCanStartDownloading = false;
    }

    /**
     * Receives the end of a download: either an error or the URI of the saved file.
     */
    public interface Callback {
        void onError(HttpError httpError);

        void onSuccess(Uri fileUri);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Forwards a failure decoded by the receiver to the callback, if one is set.
     */
    void reportError(HttpError httpError) {
        if (mCallback != null) {
            mCallback.onError(httpError);
        }
    }

    /**
     * Stores the URI first, so onResume can still deliver it if the dialog is paused or no
     * callback is set yet.
     */
    void reportSuccess(Uri fileUri) {
        this.fileUri = fileUri;
        if (mCallback != null && !isPaused) {
            mCallback.onSuccess(fileUri);
        }
    }

    /**
     * A null saveFile makes the worker choose a name inside the procedures directory, based on the
     * response headers.
     */
    public static DownloadFileDialog getDialogFragment(String downloadUrl, String fileName, File saveFile) {
        return getDialogFragment(new FileDescriptor(downloadUrl, fileName, saveFile));
    }

    /**
     * The message has no URL, so the download first asks the server for one by public id; its
     * known size lets the dialog show a total from the start.
     */
    public static DownloadFileDialog getDialogFragment(FileMessage fileMessage) {
        return getDialogFragment(new FileDescriptor(
                fileMessage.getFileName(),
                Integer.valueOf(fileMessage.getFileSize()),
                fileMessage.getPublicId(),
                fileMessage.getFileType()
        ));
    }

    /**
     * The file name and the target folder are taken from the response, and every header in
     * extraHeaders is set on the request.
     */
    public static DownloadFileDialog getDialogFragment(String downloadUrl, String fileName,
                                                       Map<String, String> extraHeaders) {
        return getDialogFragment(new FileDescriptor(downloadUrl, fileName, extraHeaders));
    }

    /**
     * Stores the descriptor together with a one-element FileSizes array, the key
     * FilesProgressDialog.onCreateDialog reads. A size of 0 marks it unknown, so the first
     * progress broadcast fills it in from the broadcast's max value.
     */
    @SuppressWarnings("squid:S2095")
    private static DownloadFileDialog getDialogFragment(FileDescriptor fileDescriptor) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("FileDescriptor", fileDescriptor);
        bundle.putIntArray("FileSizes", new int[]{fileDescriptor.size != null ? fileDescriptor.size : 0});
        DownloadFileDialog downloadFileDialog = new DownloadFileDialog();
        downloadFileDialog.setArguments(bundle);
        return downloadFileDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mFileDescriptor = (FileDescriptor) getArguments().getSerializable("FileDescriptor");
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Registers with the same application-level LocalBroadcastManager the worker sends to;
        // broadcasts sent while paused are not received by this dialog.
        IntentFilter intentFilter = new IntentFilter(LOCAL_ACTION_UPDATE_PROGRESS);
        intentFilter.addAction(LOCAL_ACTION_FINISHED);
        LocalBroadcastManager.getInstance(requireContext().getApplicationContext()).registerReceiver(
                mUpdateDialogReceiver, intentFilter);

        // A stored result takes precedence over a new download. These branches call mCallback
        // without a null check, so it must be set before the dialog resumes with a stored result.
        if (fileUri != null) {
            mCallback.onSuccess(fileUri);
        } else if (httpError != null) {
            mCallback.onError(httpError);
        } else if (mCanStartDownloading) {
            startDownload();
        }
    }

    @Override
    public void onPause() {
        // Set before unregistering, so reportSuccess stops calling back from this point on.
        isPaused = true;
        super.onPause();
        LocalBroadcastManager.getInstance(requireContext().getApplicationContext()).
                unregisterReceiver(mUpdateDialogReceiver);
    }

    /**
     * One receiver per instance, registered in onResume and unregistered in onPause.
     */
    BroadcastReceiver mUpdateDialogReceiver = new ProgressBroadcastReceiver();

    /**
     * Runs on the main thread and maps the worker's broadcasts onto the inherited progress methods
     * for file index 0, and onto the result callbacks.
     */
    private class ProgressBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                if (LOCAL_ACTION_UPDATE_PROGRESS.equalsIgnoreCase(intent.getAction())) {
                    int maxSize = intent.getIntExtra(LOCAL_EXTRA_MAX_PROGRESS, 0);
                    int progress = intent.getIntExtra(LOCAL_EXTRA_PROGRESS, 0);
                    // When the size is unknown, each broadcast's max value becomes the total. For
                    // example, a size of 0 and a Content-Length of 5000 give a total of 5000;
                    // without Content-Length the max is 0 and the size stays unknown.
                    if (isSizeUnknown()) {
                        setFileSize(0, maxSize);
                    }
                    setFileProgress(0, progress);
                } else if (LOCAL_ACTION_FINISHED.equalsIgnoreCase(intent.getAction())) {
                    // Completes the bar before reporting; a finish intent carries either a file
                    // URI or an error encoded as JSON.
                    onFileCompleted(0);
                    if (intent.hasExtra(LOCAL_EXTRA_FILE_URI)) {
                        Uri fileUri = intent.getParcelableExtra(LOCAL_EXTRA_FILE_URI);
                        reportSuccess(fileUri);
                    } else if (intent.hasExtra(LOCAL_EXTRA_ERROR)) {
                        String serError = intent.getStringExtra(LOCAL_EXTRA_ERROR);
                        // The error crosses the broadcast as a Gson JSON string and is decoded
                        // back into an HttpError here.
                        reportError(GsonUtil.getGson().fromJson(serError, HttpError.class));
                    }
                }
            }
        }
    }

    /**
     * Clears the start flag first, so that a later onResume does not start a second download.
     */
    private void startDownload() {
        mCanStartDownloading = false;
        new Downloader().downloadFile(mFileDescriptor);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        cancelDownload();
        super.onDismiss(dialog);
    }

    /**
     * Sets the shared flag the worker checks between reads and before reporting, and allows a new
     * download on the next onResume.
     */
    private void cancelDownload() {
        mCanStartDownloading = true;
        sCanceled = true;
    }

    /**
     * Serializable description of what to download, stored in the fragment arguments. Each of the
     * three constructors fills one shape and leaves the other fields null: a URL with a save file,
     * a URL with headers, or a message with public id, size and type.
     */
    private static class FileDescriptor implements Serializable {

        String downloadUrl;
        Map<String, String> extraHeaders;
        String name;
        File saveFile;
        Integer size;
        String publicId;
        FileMessage.FileType type;

        FileDescriptor(String url, String name, File saveFile) {
            this.name = name;
            this.saveFile = saveFile;
            this.downloadUrl = url;
        }

        FileDescriptor(String name, Integer size, String publicId, FileMessage.FileType type) {
            this.name = name;
            this.size = size;
            this.publicId = publicId;
            this.type = type;
        }

        FileDescriptor(String downloadUrl, String name, Map<String, String> extraHeaders) {
            this.downloadUrl = downloadUrl;
            this.extraHeaders = extraHeaders;
            this.name = name;
        }
    }

    /**
     * Each instance runs one download; its mDownloadId is compared with sDownloadId, so a download
     * started later makes this one stop.
     */
    private class Downloader {
        private int mDownloadId;

        /**
         * True after a dismiss, or once another download has raised sDownloadId. For example, when
         * ids 3 and then 4 are handed out, worker 3 stops at its next check.
         */
        private boolean isCanceled() {
            return sCanceled || mDownloadId != sDownloadId;
        }

        /**
         * Called from the worker thread after every chunk; the broadcast hands the numbers to the
         * receiver on the main thread.
         */
        private void updateFileProgress(int total, int current) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireContext().getApplicationContext());
            Intent intent = new Intent(LOCAL_ACTION_UPDATE_PROGRESS);
            intent.putExtra(LOCAL_EXTRA_MAX_PROGRESS, total);
            intent.putExtra(LOCAL_EXTRA_PROGRESS, current);
            localBroadcastManager.sendBroadcast(intent);
        }

        /**
         * Stores the result on the dialog and in sResult before broadcasting, so it survives a
         * paused dialog and can be delivered later by onResume or redeliverResult.
         */
        private void reportFinish(Uri fileUri, HttpError httpError) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(requireContext().getApplicationContext());
            Intent intent = new Intent(LOCAL_ACTION_FINISHED);
            if (fileUri != null) {
                DownloadFileDialog.this.fileUri = fileUri;
                sResult = fileUri;
                intent.putExtra(LOCAL_EXTRA_FILE_URI, fileUri);
            }

            if (httpError != null) {
                DownloadFileDialog.this.httpError = httpError;
                sResult = httpError;
                intent.putExtra(LOCAL_EXTRA_ERROR, GsonUtil.getGson().toJson(httpError));
            }
            localBroadcastManager.sendBroadcast(intent);
        }

        /**
         * Resets the shared state and takes a new id, which makes any earlier worker see itself as
         * cancelled. With a URL it downloads at once; otherwise it first asks the server for the
         * full-file URL.
         */
        void downloadFile(final FileDescriptor fileDescriptor) {
            sCanceled = false;
            sResult = null;
            mDownloadId = ++sDownloadId;
            if (fileDescriptor.downloadUrl != null) {
                downloadFileInNewThread(fileDescriptor.downloadUrl, fileDescriptor.saveFile != null ?
                        Uri.fromFile(fileDescriptor.saveFile) : null, fileDescriptor.extraHeaders);
            } else {
                // No direct URL: ask the server for the full-file URL first
                new MediaFileApiController(dataStoreManager.getServerConfig(),
                        new MediaFileApiController.MediaFileCallbackNull() {

                            @Override
                            public void resultGetUrl(String url) {
                                // The server's answer can arrive after a dismiss or a newer
                                // download, so cancellation is checked first. The escaped name and
                                // the file type choose the local file, and a null file is reported
                                // as an error without downloading.
                                if (isCanceled()) return;
                                String filename = FileAdapter.escapeFilenameString(fileDescriptor.name);
                                File provedFile = FileAdapter.getOutputFile(requireContext().getApplicationContext(),
                                        fileDescriptor.type, filename);
                                if (provedFile == null) {
                                    HttpError httpError = new HttpError(
                                            ServerErrorCode.CANNT_CREATE_LOCAL_FILE, null, "/api/attachment/GetFull/",
                                            HttpMethod.GET);
                                    reportFinish(null, httpError);
                                } else {
                                    downloadFileInNewThread(url, Uri.fromFile(provedFile), fileDescriptor.extraHeaders);
                                }
                            }

                            @Override
                            public void notifyError(HttpError httpError) {
                                // Server errors are forwarded only while this download is still
                                // current.
                                if (!isCanceled()) {
                                    reportFinish(null, httpError);
                                }
                            }
                        }).obtainFullFileUrl(fileDescriptor.publicId);
            }
        }

        /**
         * Streams the response to a file on a new thread and then reports one outcome: a deleted
         * file and no report if cancelled, the file URI on success, or a server-unavailable error
         * on any exception.
         */
        private void downloadFileInNewThread(final String url, final Uri uri,
                                             final Map<String, String> extraHeaders) {
            new Thread() {
                @Override
                public void run() {
                    // A given URI names the target file; with none, the file is chosen after the
                    // response headers arrive.
                    File file = uri != null ? new File(UriHelper.getFilePath(uri)) : null;
                    HttpURLConnection urlConnection = null;
                    boolean isOK = false;
                    try {
                        // Wraps the connection for Firebase Performance monitoring before any
                        // header is set.
                        urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
                        if (extraHeaders != null) {
                            for (String headerName : extraHeaders.keySet()) {
                                urlConnection.setRequestProperty(
                                        headerName, extraHeaders.get(headerName)
                                );
                            }
                        }
                        // getInputStream sends the request, so the headers must be set before this
                        // call; an HTTP error status throws here and ends as the
                        // server-unavailable error.
                        InputStream in = urlConnection.getInputStream();

                        if (uri == null) {
                            File procedures = FileAdapter.getProceduresDirectory(requireContext());
                            // The name is guessed from the URL together with the
                            // Content-Disposition and Content-Type headers.
                            String fileName = URLUtil.guessFileName(url,
                                    urlConnection.getHeaderField("Content-Disposition"),
                                    urlConnection.getHeaderField("Content-Type"));
                            file = new File(procedures, fileName);
                            // Reject names that would resolve outside the procedures directory
                            String canonicalPath = file.getCanonicalPath();
                            String proceduresCanonicalPath = procedures.getCanonicalPath();
                            // The trailing separator makes both a sibling and the directory itself
                            // fail. With a directory of /data/p, the path /data/p2/x does not
                            // start with /data/p/ and is rejected.
                            if (!canonicalPath.startsWith(proceduresCanonicalPath + File.separator)) {
                                throw new IOException("Illegal path: " + file.getCanonicalPath());
                            }
                        }

                        // A missing Content-Length gives 0, which leaves the dialog's size
                        // unknown.
                        int total = urlConnection.getHeaderFieldInt("Content-Length", 0);
                        try (FileOutputStream outputStream = new FileOutputStream(file)) {
                            // The first broadcast, with 0 bytes, sets the total before any data is
                            // written; try-with-resources closes the file even when a read fails.
                            updateFileProgress(total, 0);
                            int current = 0;
                            byte[] buffer = new byte[8196];
                            int read;
                            // Cancellation is checked before each read, so a dismiss stops the
                            // transfer at the next chunk; read returns -1 at the end of the
                            // stream.
                            while (!isCanceled() && (read = in.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, read);
                                current += read;
                                updateFileProgress(total, current);
                            }
                        }
                        // Also reached after a cancelled loop; the cancel check below then takes
                        // precedence.
                        isOK = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                    }
                    Timber.d("download complete, sCanceled = [" + sCanceled + "], isOK = [" + isOK
                            + "]");
                    // Cancel is checked before success, so a completed file is still deleted if a
                    // dismiss or a newer download came in meanwhile.
                    if (isCanceled()) {
                        if (file != null) {
                            file.delete();
                        }
                    } else if (isOK) {
                        reportFinish(Uri.fromFile(file), null);
                    } else {
                        HttpError httpError = new HttpError(
                                ServerErrorCode.SERVER_UNAVAILABLE, null, "/api/attachment/GetFull/",
                                HttpMethod.GET);
                        reportFinish(null, httpError);
                    }
                }
            }.start();
        }
    }
}
