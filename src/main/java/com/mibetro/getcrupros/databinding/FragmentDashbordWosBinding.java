/*
 * Declares typed handles for the views in the dashboard layout, plus a slot for the DashboardWOsVm
 * that drives them. Every view field is final and is assigned once in the protected constructor,
 * so code can read them straight after inflation without null checks. The concrete subclass in
 * this document finds the views and passes them in, then drives only offlinePlaceholder and
 * swipeRefreshContainer from the view model. The remaining views, including the six
 * PredefinedFilterCell cells and the pie chart views, are only exposed for other code to use
 * directly.
 */
package com.mibetro.getcrupros.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mibetro.getcrupros.scoring.feedbacks.charts.PieChartView;
import com.mibetro.getcrupros.ui.dashboard.wos.DashboardWOsVm;
import com.mibetro.getcrupros.ui.dashboard.wos.widget.PredefinedFilterCell;
import com.mibetro.getcrupros.widget.TagsContainer;

public abstract class FragmentDashbordWosBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnScrollToBottom;

  @NonNull
  public final ProgressBar cover;

  @NonNull
  public final PredefinedFilterCell filterNegativeVerification;

  @NonNull
  public final PredefinedFilterCell filterOpenPrRmWo;

  @NonNull
  public final PredefinedFilterCell filterOpenReactiveWo;

  @NonNull
  public final PredefinedFilterCell filterOverdue;

  @NonNull
  public final PredefinedFilterCell filterRequireCompletionDetails;

  @NonNull
  public final PredefinedFilterCell filterWaitingAcceptance;

  @NonNull
  public final TagsContainer legendaTags;

  /**
   * Unlike most fields here, this view carries a binding expression: its value comes from the view
   * model's showOfflineEmptyState.
   */
  @NonNull
  public final TextView offlinePlaceholder;

  @NonNull
  public final PieChartView pieChart;

  @NonNull
  public final TextView pieHeader;

  @NonNull
  public final TableLayout predefinedFiltersContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshContainer;

  @NonNull
  public final ConstraintLayout wosContainer;

  /**
   * Protected so the subclass can assign it in setViewModel and read it in executeBindings. It
   * stays null until a view model is supplied.
   */
  protected DashboardWOsVm mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will watch. The
   * subclass in this document passes 3, one for each LiveData it registers.
   */
  protected FragmentDashbordWosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnScrollToBottom, ProgressBar cover,
      PredefinedFilterCell filterNegativeVerification, PredefinedFilterCell filterOpenPrRmWo,
      PredefinedFilterCell filterOpenReactiveWo, PredefinedFilterCell filterOverdue,
      PredefinedFilterCell filterRequireCompletionDetails,
      PredefinedFilterCell filterWaitingAcceptance, TagsContainer legendaTags,
      TextView offlinePlaceholder, PieChartView pieChart, TextView pieHeader,
      TableLayout predefinedFiltersContainer, ScrollView scrollView,
      SwipeRefreshLayout swipeRefreshContainer, ConstraintLayout wosContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnScrollToBottom = btnScrollToBottom;
    this.cover = cover;
    this.filterNegativeVerification = filterNegativeVerification;
    this.filterOpenPrRmWo = filterOpenPrRmWo;
    this.filterOpenReactiveWo = filterOpenReactiveWo;
    this.filterOverdue = filterOverdue;
    this.filterRequireCompletionDetails = filterRequireCompletionDetails;
    this.filterWaitingAcceptance = filterWaitingAcceptance;
    this.legendaTags = legendaTags;
    this.offlinePlaceholder = offlinePlaceholder;
    this.pieChart = pieChart;
    this.pieHeader = pieHeader;
    this.predefinedFiltersContainer = predefinedFiltersContainer;
    this.scrollView = scrollView;
    this.swipeRefreshContainer = swipeRefreshContainer;
    this.wosContainer = wosContainer;
  }
}
