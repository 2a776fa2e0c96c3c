/*
 * Shows progress for one or more files whose sizes are passed in as an array. The sum of the sizes
 * is the progress bar's maximum, and setFileProgress converts a file index and a byte count into
 * overall progress by adding the sizes of earlier files. When progress reaches the total, or the
 * last file completes, the dialog shows its completed text and hides Cancel. Cancelling, whether
 * from the button or by cancelling the dialog, goes to a Callback that does nothing by default.
 */
package com.mibetro.common.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibetro.common.R;
import com.mibetro.common.util.localization.NumberFormattingManager;

public class FilesProgressDialog extends Hilt_FilesProgressDialog {

    private ProgressBar mProgressBar;
    TextView tvTotalSize;
    TextView tvFilesCountProgress;
    View btnCancel;
    TextView tvProgressPercents;
    int totalSize;
    /**
     * Per-file sizes in bytes; an entry of 0 counts as unknown and can be filled in later by
     * setFileSize.
     */
    int[] fileSizes;
    /**
     * Starts as a no-op, so the cancel paths can call it without a null check.
     */
    Callback mCallback = new NullCallback();
    private NumberFormattingManager mPercentsFormatter;

    public static FilesProgressDialog getDialogFragment(int[] fileSizes) {
        Bundle bundle = new Bundle();
        bundle.putIntArray("FileSizes", fileSizes);
        FilesProgressDialog downloadFileDialog = new FilesProgressDialog();
        downloadFileDialog.setArguments(bundle);
        return downloadFileDialog;
    }

    @SuppressLint({"InflateParams", "WrongConstant"})
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        fileSizes = getArguments().getIntArray("FileSizes");
        totalSize = arraySum(fileSizes);

        final Dialog dialog = new Dialog(getActivity(), R.style.FileProgressDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_file_dialog);

        mProgressBar = dialog.findViewById(R.id.circular_progress);
        tvTotalSize = dialog.findViewById(R.id.tvTotalSize);
        tvProgressPercents = dialog.findViewById(R.id.tvProgressPercents);
        tvFilesCountProgress = dialog.findViewById(R.id.tvFilesCountProgress);
        btnCancel = dialog.findViewById(R.id.btnCancel);

        mProgressBar.setMax(totalSize);
        setTotalProgress(0);
        tvProgressPercents.setText(getPercentsFormatter().format(0));

        setTotalSizeText();
        // With a single file, the file counter is hidden.
        if (fileSizes.length == 1) {
            tvFilesCountProgress.setVisibility(View.INVISIBLE);
        } else {
            setFilesCountProgress(0);
        }

        btnCancel.setOnClickListener(v -> {
            mCallback.onCancel();
            dialog.dismiss();
        });

        // Only the Cancel button closes the dialog; back presses and touches outside are ignored.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        mCallback.onCancel();
    }

    /**
     * For example, sizes {100, 200} with file 1 at 50 bytes give 100 + 50 = 150 of 300.
     */
    public void setFileProgress(int fileNum, int progress) {
        setFilesCountProgress(fileNum);
        setTotalProgress(arraySum(fileSizes, fileNum) + progress);
    }

    public void setTotalProgress(int progress) {
        // With an unknown total nothing is drawn, which also avoids dividing by zero.
        if (totalSize == 0) {
            return;
        }
        mProgressBar.setProgress(progress);
        // The formatter receives a fraction, for example 150 / 300 = 0.5.
        tvProgressPercents.setText(getPercentsFormatter().format(((float) progress) / totalSize));
        // Only an exact match with the total switches the dialog to its completed state.
        if (progress == totalSize) {
            tvTotalSize.setText(R.string.common_lbl_download_complete);
            setFilesCountProgress(fileSizes.length);
            btnCancel.setVisibility(View.INVISIBLE);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public boolean isSizeUnknown() {
        return totalSize <= 0;
    }

    /**
     * Recomputes the total, the bar maximum and the size label after changing one entry.
     */
    protected void setFileSize(int num, int size) {
        fileSizes[num] = size;
        totalSize = arraySum(fileSizes);
        mProgressBar.setMax(totalSize);
        setTotalSizeText();
    }

    /**
     * Only the last index completes the dialog; if the size never became known, totalSize is set
     * to 1 before the bar is set to it.
     */
    protected void onFileCompleted(int num) {
        if (num == fileSizes.length - 1) {
            if (isSizeUnknown()) {
                totalSize = 1;
            }
            mProgressBar.setProgress(totalSize);
            tvTotalSize.setText(R.string.common_lbl_download_complete);
            setFilesCountProgress(fileSizes.length);
            btnCancel.setVisibility(View.INVISIBLE);
        }
    }

    public interface Callback {
        void onCancel();
    }

    private static class NullCallback implements Callback {

        @Override
        public void onCancel() {
        }
    }

    /**
     * The format string receives the number of finished files and fileSizes.length.
     */
    private void setFilesCountProgress(int progress) {
        tvFilesCountProgress.setText(getString(R.string.chat_lbl_multifile_total_units_upload_progress,
                progress, fileSizes.length));
    }

    private void setTotalSizeText() {
        if (totalSize > 0) {
            tvTotalSize.setText(getString(R.string.common_lbl_download_total,
                    Formatter.formatShortFileSize(getActivity(), totalSize)));
        }
    }

    /**
     * Created on first use and reused afterwards.
     */
    private NumberFormattingManager getPercentsFormatter() {
        if (mPercentsFormatter == null) {
            mPercentsFormatter = NumberFormattingManager.getPercentInstance(true);
        }
        return mPercentsFormatter;
    }

    private int arraySum(int[] array) {
        return arraySum(array, array.length);
    }

    /**
     * Sums the entries before index, capped at the array length; for example, {100, 200, 300} with
     * index 2 gives 300.
     */
    private int arraySum(int[] array, int index) {
        int result = 0;
        for (int i = 0; i < array.length && i < index; i++) {
            result += array[i];
        }
        return result;
    }
}
