/*
 * Abstract binding for a document toggle row: a label and a switch inside a middle container. The
 * static inflate methods inflate the toggle layout through the data-binding library and return
 * this binding, whose public fields give direct access to the three views.
 */
package com.mibetro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mibetro.common.R;

public abstract class WidgetDocumentToggleBinding extends ViewDataBinding {
    @NonNull
    public final TextView label;
    @NonNull
    public final LinearLayout middleContainer;
    @NonNull
    public final Switch toggle;
    /**
     * The label, middle container and switch are stored as given and cannot be replaced
     * afterwards.
     */
    protected WidgetDocumentToggleBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView label, LinearLayout middleContainer, Switch toggle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
        this.middleContainer = middleContainer;
        this.toggle = toggle;
    }
    /**
     * Supplies DataBindingUtil's default component to the component-taking overload.
     */
    @NonNull
    public static WidgetDocumentToggleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes root, attachToRoot and component to the library's internal inflate for the toggle
     * layout and casts the binding it returns.
     */
    @Deprecated
    @NonNull
    public static WidgetDocumentToggleBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, Object component) {
        return ((WidgetDocumentToggleBinding)ViewDataBinding.<WidgetDocumentToggleBinding>inflateInternal(inflater, R.layout.widget_document_toggle, root, attachToRoot, component));
    }
}
