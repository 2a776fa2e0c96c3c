/*
 * Decides whether a batch of picked image URIs goes back to the host as separate images or as one
 * PDF, and builds that PDF. sendFiles stores the URIs in a field that every later step reads, then
 * branches on the saved CombinePdfMode. Depending on the mode, it may ask whether to combine, then
 * ask for a file name. The name is validated before each image is rendered as a PDF page on a
 * worker thread. All dialogs and results go out through Callback.
 */
package com.mibetro.common.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.mibetro.common.R;
import com.mibetro.common.dialog.HintDialogFragment;
import com.mibetro.common.managers.CombineToPdfModeManager;
import com.mibetro.common.managers.FileNameValidator;
import com.mibetro.common.ui.dialog.AlertDialogFragment;
import com.mibetro.common.util.FileAdapter;
import com.mibetro.common.util.image.ExifTransformation;
import com.mibetro.common.util.image.ImageUtils;
import com.mibetro.domain.model.file.CombinePdfMode;
import com.mibetro.domain.model.message.FileMessage;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import timber.log.Timber;

public class ImagesCombineHandler {

    private final Context mContext;
    private final Callback mCallback;
    private final FileNameValidator fileNameValidator;
    private final CombineToPdfModeManager combineToPdfModeManager;

    /**
     * Set by sendFiles and read later by the dialog callbacks and the worker thread, so it must be
     * set before any of those steps run; it is null until then.
     */
    private Collection<Uri> uris = null;

    ImagesCombineHandler(Context context, Callback callback, FileNameValidator fileNameValidator, CombineToPdfModeManager combineToPdfModeManager) {
        mContext = context;
        mCallback = callback;
        this.fileNameValidator = fileNameValidator;
        this.combineToPdfModeManager = combineToPdfModeManager;
    }

    void sendFiles(Collection<Uri> uris) {
        this.uris = uris;
        // A single URI skips every dialog and the saved mode, so one image is never combined.
        if (this.uris.size() == 1) {
            sendFilesSeparately();
            return;
        }

        CombinePdfMode mode = combineToPdfModeManager.get();
        // Both ONCE modes ask again for each batch, while the ALWAYS modes skip the question and
        // act directly.
        switch (mode) {
            case COMBINE_ONCE:
            case SEPARATE_ONCE:
                showPdfCombinePrompt();
                break;
            case COMBINE_ALWAYS:
                showFileNamePrompt();
                break;
            case SEPARATE_ALWAYS:
                sendFilesSeparately();
                break;
        }
    }

    private void showPdfCombinePrompt() {
        HintDialogFragment pdfQueryFragment = HintDialogFragment.getDialogFragment(mContext.getString(R.string.combinepdf_dialog_prompt),
                HintDialogFragment.Mode.RADIOBUTTON , R.string.common_btn_combine_into_pdf, R.string.common_btn_separately);
        // confirm selects combining over sending separately, and data, when it is a Boolean, is
        // read as the "always" choice; the four combinations map to the four modes. For example,
        // confirm with true saves COMBINE_ALWAYS, so later multi-image batches go straight to the
        // file name prompt.
        pdfQueryFragment.setCallback((confirm, data) -> {

            if (data instanceof Boolean) {
                boolean combineAlways = (Boolean) data;

                CombinePdfMode combinePdfMode;

                if (combineAlways) {
                    if (confirm) {
                        combinePdfMode = CombinePdfMode.COMBINE_ALWAYS;
                    } else {
                        combinePdfMode = CombinePdfMode.SEPARATE_ALWAYS;
                    }
                } else {
                    if (confirm) {
                        combinePdfMode = CombinePdfMode.COMBINE_ONCE;
                    } else {
                        combinePdfMode = CombinePdfMode.SEPARATE_ONCE;
                    }
                }

                combineToPdfModeManager.save(combinePdfMode, "Dialog Prompt");
            }


            // The choice applies to this batch whether or not a mode was saved above.
            if (confirm) {

                showFileNamePrompt();
            } else {
                sendFilesSeparately();
            }
        });
        mCallback.showHintFragment(pdfQueryFragment);
    }


    private void showFileNamePrompt() {
        HintDialogFragment fileNameFragment = HintDialogFragment.getDialogFragment(mContext.getString(R.string.combinepdf_dialog_filename_prompt),
                HintDialogFragment.Mode.TEXT, R.string.common_btn_send, R.string.common_btn_cancel);
        fileNameFragment.setCallback((confirm, data) -> {
            // Cancelling drops the batch, so nothing is reported to the callback.
            if (confirm) {
                sendFilesCombined((String) data);
            }
        });
        mCallback.showHintFragment(fileNameFragment);
    }

    private void sendFilesSeparately() {
        mCallback.reportImages(this.uris);
    }

    private void sendFilesCombined(final String fileName) {
        // The name is checked with the .pdf extension that the saved file gets. A non-null dialog
        // means the name was rejected, and no PDF work starts.
        AlertDialogFragment errorDialog = fileNameValidator.getErrorDialog(fileName + ".pdf", mContext);

        if (errorDialog == null) {
            mCallback.showGlobalCoverView();
            // Rendering and saving run off the calling thread, so reportPdf and reportCombineError
            // are called from this worker thread, not the caller's.
            new Thread() {
                public void run() {
                    PDDocument doc = new PDDocument();

                    for (Uri uri : uris) {
                        // Each image is loaded with 2100 by 2100 passed to loadImage as the size
                        // bounds, then rotated by its EXIF orientation so the page matches the
                        // upright picture.
                        Bitmap bmp = ImageUtils.loadImage(mContext, uri, 2100, 2100);
                        bmp = ExifTransformation.orientationTransform(bmp, ImageUtils.getExifOrientation(mContext, uri));

                        Timber.i("run: load bitmap for uri " + uri + " \t " + bmp.getWidth() + " : " + bmp.getHeight());
                        // The page size equals the bitmap's pixel size, so the image drawn at the
                        // origin fills the page exactly; for example, a 1500 by 2000 bitmap gives
                        // a 1500 by 2000 page.
                        PDPage page = new PDPage(new PDRectangle(bmp.getWidth(), bmp.getHeight()));
                        doc.addPage(page);
                        try {
                            PDPageContentStream contentStream = new PDPageContentStream(doc, page);

                            PDImageXObject image = JPEGFactory.createFromImage(doc, bmp);
                            contentStream.drawImage(image, 0, 0);

                            contentStream.close();

                            Timber.i("run: image has been added");
                        } catch (IOException e) {
                            e.printStackTrace();
                            Timber.e("Combine exception for URI: %s", uri);
                            // A page whose image failed to encode is removed, so the PDF holds
                            // only the images that succeeded, and the loop moves on to the next
                            // URI.
                            doc.removePage(page);
                        }

                        // Frees the pixels before the next image loads, so only one loaded image
                        // is held at a time.
                        bmp.recycle();
                    }

                    // The file uses the escaped name, while the validation above ran on the raw
                    // name.
                    String pdfFileName = FileAdapter.escapeFilenameString(fileName) + ".pdf";

                    File outputFile = FileAdapter.getOutputFile(mContext, FileMessage.FileType.OTHER, pdfFileName);
                    boolean success;

                    // A null output file and a failed save both end in reportCombineError.
                    if (outputFile != null) {
                        Timber.i("run: create file: %s", outputFile.getAbsolutePath());
                        try {
                            doc.save(outputFile);

                            doc.close();
                            success = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                            success = false;
                        }
                    } else {
                        Timber.i("run: CAN'T create file");
                        success = false;
                    }

                    if (success) {
                        Timber.i("run: everything is OK");

                        Uri outputUri = Uri.fromFile(outputFile);
                        // The name reported is the escaped file name with .pdf appended, not the
                        // raw input.
                        mCallback.reportPdf(outputUri, pdfFileName);
                    } else {
                        Timber.i("run: some EROOR has been occur");
                        mCallback.reportCombineError();
                    }
                }
            }.start();
        } else {
            mCallback.showErrorAlert(errorDialog);
        }
    }

    /**
     * Host hooks: the handler shows no UI of its own and only asks the host to display dialogs and
     * to receive results.
     */
    public interface Callback {
        void reportImages(Collection<Uri> uri);

        void reportPdf(Uri uri, String name);

        void reportCombineError();

        void showErrorAlert(AlertDialogFragment errorDialog);

        void showHintFragment(HintDialogFragment fileNameFragment);

        void showGlobalCoverView();
    }
}
