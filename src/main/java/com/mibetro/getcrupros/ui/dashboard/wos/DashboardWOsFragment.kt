/*
 * A fragment that shows one provider's WO dashboard: a row of predefined filter cells, a pie chart
 * of KPI slices with a legend, and a button that scrolls to the bottom. onCreate passes the
 * provider id to the view model. onCreateView wires the filter cells and inflates one hidden
 * legend tag per PieSlice. onResume registers the refresh and scroll listeners and calls
 * vm.loadData. The vm.state observer then switches between the loading cover, the error view, the
 * offline empty state and the bound data. Filter clicks and offline HTTP errors go to a callback
 * taken from the host activity in onAttach and cleared in onDetach.
 */
package com.mibetro.getcrupros.ui.dashboard.wos

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import com.mibetro.common.util.localization.NumberFormattingManager
import com.mibetro.domain.model.provider.Kpi
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.FragmentDashbordWosBinding
import com.mibetro.getcrupros.scoring.feedbacks.charts.PieChartView
import com.mibetro.getcrupros.ui.dashboard.wos.widget.PieChartTag
import com.mibetro.getcrupros.ui.dashboard.wos.widget.PredefinedFilterCell
import dagger.hilt.android.AndroidEntryPoint
import lecho.lib.hellocharts.model.PieChartData
import lecho.lib.hellocharts.model.SliceValue
import lecho.lib.hellocharts.util.ChartUtils
import timber.log.Timber

@AndroidEntryPoint
class DashboardWOsFragment :
    Hilt_DashboardWOsFragment<FragmentDashbordWosBinding, DashboardWOsVm>() {
    override val layoutRes: Int
        get() = R.layout.fragment_dashbord_wos
    override val vm: DashboardWOsVm by viewModels()

    /**
     * Lazy because requireContext only works once the fragment is attached; the application
     * context is used only to read dimension resources.
     */
    private val scrollListener: ScrollListener by lazy {
        ScrollListener(requireContext().applicationContext)
    }
    /**
     * Non-null only between onAttach and onDetach, so every use goes through a null check.
     */
    private var callback: Callback? = null

    /**
     * Rebuilt on each onCreateView so that a recreated view never keeps cells from an older view
     * hierarchy.
     */
    private val predefinedFilterCells: ArrayList<PredefinedFilterCell> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to -1 when the fragment was created without going through getInstance.
        vm.providerId = requireArguments().getInt("ProviderId", -1)
    }

    override fun onCreateView(view: View, savedInstanceState: Bundle?) {
        super.onCreateView(view, savedInstanceState)
        predefinedFilterCells.clear()
        initPieChart(binding.pieChart)
        // Each cell's tag holds its PredefinedFilter, which is how OnFilterClickedListener and
        // bindPredefinedFilters find the filter again.
        for (filter in PredefinedFilter.values()) {
            val predefinedFilterCell = view.findViewById<PredefinedFilterCell>(filter.viewId)
            predefinedFilterCell.tag = filter
            predefinedFilterCell.setOnClickListener(OnFilterClickedListener())
            predefinedFilterCells.add(predefinedFilterCell)
        }
        val inflater = LayoutInflater.from(requireContext())
        // inflate with attachToRoot returns the parent, so the new tag is fetched by index; legend
        // child i matches PieSlice i only while legendaTags has no other children. Tags stay
        // hidden until bindPieData shows the non-empty ones.
        for (i in PieSlice.values().indices) {
            inflater.inflate(R.layout.ui_dashboard_agenda_tag, binding.legendaTags, true)
            val v = binding.legendaTags.getChildAt(i)
            val tag = v as PieChartTag
            tag.setCompoundDrawableColor(PieSlice.values()[i].color)
            tag.setText(PieSlice.values()[i].agendaLabel)
            tag.visibility = View.GONE
        }
        @Suppress("USELESS_CAST")
        binding.btnScrollToBottom.setOnClickListener {
            binding.scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Content is first reset to visible with the offline state hidden; only the offline Error
        // branch overrides this.
        vm.state.observe(viewLifecycleOwner) { screenState: DashboardWOsScreenState? ->
            vm.showContentState.postValue(true)
            vm.showOfflineEmptyState.postValue(false)
            // While loading, the cover is shown only when online; offline there is nothing to wait
            // for, so the views are cleared instead.
            if (screenState == DashboardWOsScreenState.Load) {
                if (vm.networkState.value === NetworkState.ONLINE) setCoverVisibility(true) else {
                    // if we cannot load any data - just show an error
                    setCoverVisibility(false)
                    showErrorView()
                }
            } else if (screenState == DashboardWOsScreenState.DisplayData) {
                setCoverVisibility(false)
                bindPredefinedFilters(vm.kpi)
                val kpi = vm.kpi
                if (kpi != null && kpi.hasPieData()) {
                    bindPieData(kpi)
                } else {
                    showNoPieDataStub()
                    @Suppress("USELESS_CAST")
                    binding.btnScrollToBottom.visibility = View.GONE
                }
            } else if (screenState is DashboardWOsScreenState.Error) {
                if (vm.networkState.value === NetworkState.ONLINE) {
                    showErrorView()
                } else {
                    vm.showContentState.postValue(false)
                    setCoverVisibility(false)
                    vm.showOfflineEmptyState.postValue(true)
                    @Suppress("USELESS_CAST")
                    binding.btnScrollToBottom.visibility = View.GONE
                    callback
                        ?.onNetworkError(screenState.httpError ?: return@observe)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach()")
        try {
            // A host that does not implement DashboardWosCallbackProvider is reported by a
            // ClassCastException naming the required interface.
            callback = (activity as DashboardWosCallbackProvider)
                .wosCallback
        } catch (e: ClassCastException) {
            throw ClassCastException(
                activity.toString() + " must implement " + DashboardWosCallbackProvider::class.java.canonicalName
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Scroll listener registration is paired with removal in onPause; data is reloaded on
        // every resume.
        binding.swipeRefreshContainer.setOnRefreshListener { vm.loadNetworkData() }
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        binding.scrollView.addOnLayoutChangeListener { _: View?, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int -> scrollListener.updateScrollToBottomIndicator() }
        vm.loadData()
    }

    /**
     * Lets the host force a network reload, the same one that swipe-to-refresh triggers.
     */
    fun refreshDataFromNetwork() {
        vm.loadNetworkData()
    }

    override fun onPause() {
        super.onPause()
        binding.scrollView.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
    }

    override fun onDetach() {
        super.onDetach()
        callback = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun resetAnimationFlag() {
        // Drops pie data queued through enqueuePieChartData.
        binding.pieChart.clearEnquededPieChartData()
    }

    private fun setCoverVisibility(shouldShow: Boolean) {
        binding.cover.visibility = if (shouldShow) View.VISIBLE else View.GONE
        // Every path that hides the cover also stops the swipe-refresh spinner, which ends a
        // pull-to-refresh.
        if (!shouldShow) {
            binding.swipeRefreshContainer.isRefreshing = false
        }
    }

    private fun bindPredefinedFilters(kpi: Kpi?) {
        for (cell in predefinedFilterCells) {
            val filter = cell.tag as PredefinedFilter
            cell.bindCell(
                filter, filter.getKPI(kpi),
                vm.networkState.value === NetworkState.ONLINE && kpi != null
            )
        }
    }

    private fun showErrorView() {
        setCoverVisibility(false)
        // clear the KPI data
        bindPredefinedFilters(null)
        binding.legendaTags.visibility = View.GONE
        binding.pieChart.visibility = View.GONE
        binding.pieHeader.text = ""
    }

    private fun bindPieData(kpi: Kpi) {
        binding.legendaTags.visibility = View.VISIBLE
        binding.pieChart.visibility = View.VISIBLE
        binding.pieHeader.setText(R.string.dashboard_lbl_wo_by_status)
        // All values are positive after appendSlice, so zero-valued statuses have no slice.
        val slices: MutableList<SliceValue> = ArrayList(9)
        for (slice in PieSlice.values()) {
            appendSlice(slices, slice.getValue(kpi), slice.color)
        }

        // Sort slices, biggest first
        slices.sortWith { arg0: SliceValue, arg1: SliceValue -> arg1.value.compareTo(arg0.value) }
        var sum = 0f
        for (slice in slices) {
            sum += slice.value
        }
        // Minimum slice size
        val minSlice = (0.11f * sum / (2 * Math.PI)).toFloat()

        // Populating from the end (!)
        var i = slices.size - 1
        var nextAngle = sum
        // Small slices are raised to minSlice and the largest absorbs the difference, so the total
        // stays at sum. Example with 950, 40, 10: 10 becomes 17.5 (remaining 982.5), 40 stays
        // (remaining 942.5), and 950 is capped to 942.5.
        while (i >= 0) {
            val arcSize = slices[i]
            // Slice size: at least `minSlice`, at most the remaining sum
            if (arcSize.value > 0) {
                arcSize.setValue(arcSize.value.coerceAtLeast(minSlice).coerceAtMost(nextAngle))
                nextAngle -= arcSize.value
            }
            i -= 1
        }
        binding.pieChart.enqueuePieChartData(slices)
        var i1 = 0
        // Legend visibility uses the same value > 0 test as appendSlice, so a tag appears exactly
        // when its slice is drawn.
        for (slice in PieSlice.values()) {
            @Suppress("USELESS_CAST")
            val tag = binding.legendaTags.getChildAt(i1) as PieChartTag
            tag.visibility = if (slice.getValue(kpi) > 0) View.VISIBLE else View.GONE
            i1++
        }
    }

    private fun appendSlice(slices: MutableCollection<SliceValue>, value: Int, color: Int) {
        if (value > 0) {
            // The label shows the raw count formatted with the shared decimal formatter, even if
            // the slice size is later adjusted.
            val slice = SliceValue(value.toFloat(), color)
            slice.setLabel(NumberFormattingManager.getDecimalInstance().format(value.toLong()))
            slices.add(slice)
        }
    }

    private fun showNoPieDataStub() {
        binding.legendaTags.visibility = View.GONE
        binding.pieChart.visibility = View.GONE
        binding.pieHeader.setText(R.string.dashboard_lbl_no_wos_for_90_days)
    }

    private fun initPieChart(pieChartView: PieChartView) {
        val scaledDensity = pieChartView.resources.displayMetrics.scaledDensity
        val density = pieChartView.resources.displayMetrics.density
        val scaledLabelMargin = ChartUtils.dp2px(density, 1)
        // A 14dp size converted to sp, so the chart applies the user's font scale on top of it.
        val labelTextSize = ChartUtils.px2sp(scaledDensity, ChartUtils.dp2px(density, 14)).toInt()
        val pieChartData = PieChartData()
        pieChartData.setHasCenterCircle(false)
        pieChartData.setSlicesSpacing(2)
        pieChartData.setValueLabelTextSize(labelTextSize)
        pieChartData.setValueLabelTypeface(
            ResourcesCompat.getFont(
                pieChartView.context, R.font.regular
            )
        )
        pieChartData.setValueLabelBackgroundEnabled(false)
        pieChartView.labelMargin = scaledLabelMargin
        // The chart is display only; the 45° rotation is set without animation.
        pieChartView.isInteractive = false
        pieChartView.setChartRotation(45, false)
        pieChartView.pieChartData = pieChartData
        pieChartView.setUseAutoColorForLabels(true)
    }

    /**
     * Drives the scroll-to-bottom button from the scroll position: hidden when the content nearly
     * fits, and fading out near the bottom.
     */
    private inner class ScrollListener(context: Context) : ViewTreeObserver.OnScrollChangedListener {
        private val threshold: Int =
            context.resources.getDimensionPixelSize(R.dimen.scroll_to_bottom_threshold)
        private val alphaHeight: Int =
            context.resources.getDimensionPixelSize(R.dimen.scroll_to_bottom_alpha_height)

        fun updateScrollToBottomIndicator() {
            val scrollY = binding.scrollView.scrollY
            val viewHeight = binding.scrollView.height
            val contentHeight = binding.scrollView.getChildAt(0).height
            // Content taller than the view by no more than threshold counts as fitting, so the
            // button is hidden.
            if (viewHeight >= contentHeight - threshold) {
                @Suppress("USELESS_CAST")
                binding.btnScrollToBottom.visibility = View.GONE
            } else {
                // delta is the distance left to scroll.
                val delta = contentHeight - viewHeight - scrollY
                if (delta >= alphaHeight) {
                    binding.btnScrollToBottom.imageAlpha = 0xFF
                    @Suppress("USELESS_CAST")
                    binding.btnScrollToBottom.visibility = View.VISIBLE
                } else {
                    @Suppress("USELESS_CAST")
                    binding.btnScrollToBottom.visibility = View.VISIBLE
                    // Alpha drops linearly over the last alphaHeight pixels; for alphaHeight 100
                    // and delta 40, alpha is 0xFF * 40 / 100 = 102.
                    binding.btnScrollToBottom.imageAlpha = 0xFF * delta / alphaHeight
                }
            }
        }

        override fun onScrollChanged() {
            updateScrollToBottomIndicator()
        }
    }

    private inner class OnFilterClickedListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Reads the tag set in onCreateView; each click is tracked in analytics before it is
            // forwarded.
            val filter = v.tag as PredefinedFilter
            vm.analytics.trackKPIFilter(filter.tagName)
            // The click is dropped when no host callback is attached.
            if (callback != null) callback!!.onPredefinedFilterClick(filter.filtering)
        }
    }

    companion object {
        /**
         * The provider id travels in the arguments so that it is restored with the fragment;
         * onCreate reads it under the same key.
         */
        fun getInstance(providerId: Int): DashboardWOsFragment {
            val fragment = DashboardWOsFragment()
            val args = Bundle()
            args.putInt("ProviderId", providerId)
            fragment.arguments = args
            return fragment
        }
    }
}
