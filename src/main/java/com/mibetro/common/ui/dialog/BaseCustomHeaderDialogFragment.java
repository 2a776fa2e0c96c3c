/*
 * Base for dialogs built on a translucent, untitled, non-cancelable Dialog whose layout comes from
 * getLayoutRes. onCreateDialog looks up the three buttons and hands the llContainer view to
 * addContent, the hook subclasses override. The protected setters and button helpers act on the
 * created dialog, so they work only from onCreateDialog onward. A button shown through the helpers
 * runs its listener and then dismisses the dialog. show(FragmentManager) tags the dialog with the
 * class's simple name and does nothing if that tag is already present.
 */
package com.mibetro.common.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.mibetro.common.R;
import com.mibetro.common.base.RequiresLayoutResId;

public class BaseCustomHeaderDialogFragment extends Hilt_BaseCustomHeaderDialogFragment implements RequiresLayoutResId {

    /**
     * Set in onCreateDialog and null before it, so setTitle, setIcon and showSoftKeyboard must not
     * run earlier.
     */
    Dialog dialog;
    private Button mButtonPositive;
    private Button mButtonNegative;
    private Button mButtonNeutral;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.TranslucentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The helpers look up button1, button2, button3, llContainer, tvHeader and headerIcon, so
        // whatever layout getLayoutRes returns needs those ids.
        dialog.setContentView(getLayoutRes());
        mButtonPositive = dialog.findViewById(R.id.button1);
        mButtonNegative = dialog.findViewById(R.id.button2);
        mButtonNeutral = dialog.findViewById(R.id.button3);

        LinearLayout container = dialog.findViewById(R.id.llContainer);
        // Content is added after the buttons are looked up, so an addContent override can already
        // call the add-button helpers and setTitle.
        addContent(container);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    protected View getPositiveButton() {
        return mButtonPositive;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_base_header_icon;
    }

    protected void addContent(LinearLayout container) {
        // override to add your content views
    }

    protected final void setTitle(CharSequence text) {
        TextView textView = dialog.findViewById(R.id.tvHeader);
        // Null or empty text hides the header instead of showing a blank one.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    protected final void addNegativeButton(int textRes, View.OnClickListener listener) {
        showButton(mButtonNegative, getText(textRes), listener);
    }

    protected final void addPositiveButton(int textRes, View.OnClickListener listener) {
        showButton(mButtonPositive, getText(textRes), listener);
    }

    protected final void addPositiveButton(CharSequence text, View.OnClickListener listener) {
        showButton(mButtonPositive, text, listener);
    }

    protected final void setIcon(int iconResId) {
        ImageView headerIcon = dialog.findViewById(R.id.headerIcon);
        headerIcon.setImageResource(iconResId);
    }

    /**
     * The listener may be null. Either way the click dismisses the dialog afterwards.
     */
    private void showButton(Button button, CharSequence text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            dismiss();
        });
    }

    protected final void showSoftKeyboard() {
        // Asks the window to show the keyboard; this is skipped when the dialog has no window.
        if (dialog.getWindow() != null)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        throw new UnsupportedOperationException("Use " + this.getClass().getSimpleName() + ".show(FragmentManager fm) method instead");
    }

    /**
     * The tag is the runtime class name. Two different subclasses can show at the same time, but a
     * second instance of the same class is ignored while one is in the manager.
     */
    public void show(FragmentManager fm) {
        String tag = this.getClass().getSimpleName();

        if (fm.findFragmentByTag(tag) == null) {
            super.show(fm, tag);
        }
    }

    /**
     * Skips the duplicate check, so several instances of one class can show under distinct tags.
     */
    protected void showWithCustomTag(FragmentManager fm, String tag) {
        super.show(fm, tag);
    }

}
