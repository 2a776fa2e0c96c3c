/*
 * Abstract binding for a document spinner row: a label, a middle container holding the displayed
 * value and an arrow image, and top and bottom delimiters. Callers inflate it through the static
 * methods and then set text or listeners on the public view fields. The layout has no bindable
 * variables.
 */
package com.mibetro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mibetro.common.R;

public abstract class WidgetDocumentSpinnerBinding extends ViewDataBinding {
    @NonNull
    public final View bottomDelimiter;
    @NonNull
    public final TextView label;
    @NonNull
    public final LinearLayout middleContainer;
    @NonNull
    public final AppCompatImageView spinnerArrow;
    @NonNull
    public final View topDelimiter;
    @NonNull
    public final TextView value;
    /**
     * Each view argument goes into the field of the same name; the implementation picks each one
     * from a fixed array slot.
     */
    protected WidgetDocumentSpinnerBinding(Object _bindingComponent, View _root,
        int _localFieldCount, View bottomDelimiter, TextView label, LinearLayout middleContainer,
        AppCompatImageView spinnerArrow, View topDelimiter, TextView value) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomDelimiter = bottomDelimiter;
        this.label = label;
        this.middleContainer = middleContainer;
        this.spinnerArrow = spinnerArrow;
        this.topDelimiter = topDelimiter;
        this.value = value;
    }
    /**
     * Delegates to the four-argument overload with DataBindingUtil's default component.
     */
    @NonNull
    public static WidgetDocumentSpinnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The library's internal inflate inflates the spinner layout, optionally attached to root, and
     * returns its binding; the result is cast to this type.
     */
    @Deprecated
    @NonNull
    public static WidgetDocumentSpinnerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, Object component) {
        return ((WidgetDocumentSpinnerBinding)ViewDataBinding.<WidgetDocumentSpinnerBinding>inflateInternal(inflater, R.layout.widget_document_spinner, root, attachToRoot, component));
    }
}
