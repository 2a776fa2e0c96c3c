/*
 * Holds typed, non-null references to the views of the documents layout and offers static inflate
 * methods that build a binding from that layout. The concrete subclass supplies the views through
 * the protected constructor.
 */
package com.mibetro.getcrupros.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mibetro.common.ui.CoverView;
import com.mibetro.common.ui.OfflineModeBanner;
import com.mibetro.getcrupros.R;

public abstract class ActivityDocumentsBinding extends ViewDataBinding {
  @NonNull
  public final CoverView cover;

  @NonNull
  public final ListView documents;

  @NonNull
  public final OfflineModeBanner offlineModeBanner;

  @NonNull
  public final TextView placeholder;

  @NonNull
  public final SwipeRefreshLayout refreshListContainer;

  /**
   * The view arguments are stored as final fields; the subclass passes them from its mapped view
   * array.
   */
  protected ActivityDocumentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoverView cover, ListView documents, OfflineModeBanner offlineModeBanner,
      TextView placeholder, SwipeRefreshLayout refreshListContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cover = cover;
    this.documents = documents;
    this.offlineModeBanner = offlineModeBanner;
    this.placeholder = placeholder;
    this.refreshListContainer = refreshListContainer;
  }

  @NonNull
  public static ActivityDocumentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDocumentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates R.layout.activity_documents with no parent and attachToRoot false, so the caller
    // must place the returned root view itself.
    return ViewDataBinding.<ActivityDocumentsBinding>inflateInternal(inflater, R.layout.activity_documents, null, false, component);
  }
}
