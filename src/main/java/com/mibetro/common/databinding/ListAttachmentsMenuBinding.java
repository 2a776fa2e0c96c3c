/*
 * Plain view binding for an attachments menu row: a constraint-layout root holding a description
 * text view and an icon image. Callers inflate or bind an existing view, then reach the children
 * through public final fields. Binding fails fast if a required child is absent.
 */
package com.mibetro.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mibetro.common.R;

public final class ListAttachmentsMenuBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout menuAttachmentsContainer;
    @NonNull
    public final TextView menuDescription;
    @NonNull
    public final ImageView menuIcon;
    private ListAttachmentsMenuBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout menuAttachmentsContainer, @NonNull TextView menuDescription,
            @NonNull ImageView menuIcon) {
        this.rootView = rootView;
        this.menuAttachmentsContainer = menuAttachmentsContainer;
        this.menuDescription = menuDescription;
        this.menuIcon = menuIcon;
    }
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    @NonNull
    public static ListAttachmentsMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached and added afterwards, so parent must be
        // non-null whenever attachToParent is true, or addView throws.
        View root = inflater.inflate(R.layout.list_attachments_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    @NonNull
    public static ListAttachmentsMenuBinding bind(@NonNull View rootView) {
        // The root view itself must be a ConstraintLayout; any other type throws
        // ClassCastException here.
        ConstraintLayout menuAttachmentsContainer = (ConstraintLayout) rootView;
        int id;
        // Each lookup stores its ID in id before searching. A null result breaks out of the
        // labeled block with id naming the first child not found, and the code after the block
        // reports it.
        missingId: {
            id = R.id.menu_description;
            TextView menuDescription = ViewBindings.findChildViewById(rootView, id);
            if (menuDescription == null) {
                break missingId;
            }
            id = R.id.menu_icon;
            ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
            if (menuIcon == null) {
                break missingId;
            }
            return new ListAttachmentsMenuBinding((ConstraintLayout) rootView, menuAttachmentsContainer,
                    menuDescription, menuIcon);
        }
        // The resource name of the missing ID becomes part of a NullPointerException message, so
        // binding never returns a half-filled object.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
