/*
 * Abstract binding for a document input row: a container with a label, an editable value and
 * delimiter views above and below. The static inflate methods inflate the input-field layout
 * through the data-binding library and return its binding with the public view fields filled. The
 * layout declares no variables, so callers use the fields directly.
 */
package com.mibetro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mibetro.common.R;

public abstract class WidgetDocumentInputFieldBinding extends ViewDataBinding {
    @NonNull
    public final View bottomAliasDelimiter;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView label;
    @NonNull
    public final View topAliasDelimiter;
    @NonNull
    public final EditText value;
    /**
     * The view arguments are stored as given, in the order the implementation passes them.
     */
    protected WidgetDocumentInputFieldBinding(Object _bindingComponent, View _root,
        int _localFieldCount, View bottomAliasDelimiter, LinearLayout container, TextView label,
        View topAliasDelimiter, EditText value) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomAliasDelimiter = bottomAliasDelimiter;
        this.container = container;
        this.label = label;
        this.topAliasDelimiter = topAliasDelimiter;
        this.value = value;
    }
    /**
     * Uses the default binding component from DataBindingUtil, so callers without a custom
     * component need only this overload.
     */
    @NonNull
    public static WidgetDocumentInputFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes the component through to the library's internal inflate, which inflates the
     * input-field layout with the given root and attach flag and returns its binding; the result
     * is cast to this type.
     */
    @Deprecated
    @NonNull
    public static WidgetDocumentInputFieldBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, Object component) {
        return ((WidgetDocumentInputFieldBinding)ViewDataBinding.<WidgetDocumentInputFieldBinding>inflateInternal(inflater, R.layout.widget_document_input_field, root, attachToRoot, component));
    }
}
