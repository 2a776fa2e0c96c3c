/*
 * Shows a paginated list of discussions for one provider and sequence, driven by the network state
 * that the view model reports. Whenever that state arrives and is online,
 * RefreshDiscussionsCommand fetches the full list of discussion ids. Its callback stores the ids
 * and asks RefreshDiscussionsInfoMacro for details of the first page of up to 50. The detail
 * result becomes the adapter's filter, triggers a refresh of authors and providers, and re-renders
 * the list. Scrolling to the end while online requests 50 more on a background thread.
 * allDiscussions and numDisplayedDiscussions are shared between that thread and the UI thread and
 * guarded by one lock.
 */
package com.mibetro.common.ui.cruchats

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.fragment.app.viewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mibetro.common.R
import com.mibetro.common.api_macro.RefreshAuthorsAndProvidersMacro
import com.mibetro.common.api_macro.RefreshDiscussionsCommand
import com.mibetro.common.api_macro.RefreshDiscussionsInfoMacro
import com.mibetro.common.databinding.FragmentCruChatsBinding
import com.mibetro.common.ui.list_adapter.AbsCruChatsListAdapter
import com.mibetro.common.ui.list_adapter.PaginatedCruChatsListAdapter
import com.mibetro.common.util.FragmentUtil
import com.mibetro.database.controllers.DBDiscussionController
import com.mibetro.domain.model.discussion.DiscussionIdInfo
import com.mibetro.domain.model.filtering.Filtering
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.rest.dto.misc.HttpError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

abstract class BaseCruChatsFragment :
    Hilt_BaseCruChatsFragment<FragmentCruChatsBinding, CruChatsVm>() {

    companion object {
        /**
         * Held in the companion object, so every instance of this class and its subclasses shares
         * one monitor. The nested synchronized blocks in setAllDiscussions, loadMoreDiscussions
         * and loadFirstDiscussions work because Kotlin's synchronized is reentrant.
         */
        @Suppress("PrivatePropertyName")
        private val DISCUSSIONS_LOCK = Any()

        /**
         * These keys are written by getArguments and read by parseArgs and onCreateView, so both
         * sides must use the same keys.
         */
        protected const val KEY_PROVIDER_ID = "ProviderId"
        protected const val KEY_SEQUENCE = "Sequence"
        protected const val KEY_EMPTY_LAYOUT = "EmptyLayout"
    }

    override val vm: CruChatsVm by viewModels()

    override val layoutRes: Int get() {
        return R.layout.fragment_cru_chats
    }

    /**
     * Assigned in parseArgs during onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mSequence: Sequence
    /**
     * Defaults to -1 when the argument is missing. Callbacks compare it with the providerId they
     * receive and drop results that don't match.
     */
    protected var mProviderId = 0
        private set
    protected var mAdapter: PaginatedCruChatsListAdapter? = null
        private set
    protected var mFiltering: Filtering? = null
    /**
     * Set to true by onScroll before it starts a background page load. It is cleared when detail
     * loading finishes or fails, or when no more ids remain. While true, it blocks a second page
     * load.
     */
    private var mLoadRunning = false
    protected val mDiscussionDB: DBDiscussionController by lazy {
        DBDiscussionController(
            requireContext().applicationContext,
        )
    }
    private var mDiscussionApi: RefreshDiscussionsCommand? = null
    private var mDiscussionInfoApi: RefreshDiscussionsInfoMacro? = null
    protected var callback: CruChatsCallback? = CallBackNull()
        private set
    /**
     * Stays false until a load finishes or fails, or until refresh finds the network unavailable.
     * Once true, the empty view may appear and showProgressBar stops showing the cover.
     */
    private var mCanShowEmptyView = false
    private var networkState: NetworkState? = null
    /**
     * Counts the leading ids of allDiscussions whose details have been requested. A value of 0
     * means no page has been chosen yet, so the next id list starts at 50.
     */
    private var numDisplayedDiscussions = 0
    private var allDiscussions: List<DiscussionIdInfo> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parseArgs()
        // The adapter is created here rather than with the view, and it needs mSequence, which
        // parseArgs has already set.
        mAdapter = PaginatedCruChatsListAdapter(getCruChatsAdapter(mSequence.columnName))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // A custom empty layout is inflated only for a positive id; the default -1 and 0 both skip
        // it.
        val resId = requireArguments().getInt(KEY_EMPTY_LAYOUT, -1)
        if (resId > 0) {
            inflater.inflate(resId, binding.emptyView)
        }
        // The commands are rebuilt on each view creation from mProviderId, mSequence and the
        // current context.
        initApi()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the state is not online, disableFiltering already calls refresh, so refresh runs
        // twice for that emission.
        vm.networkState.observe(viewLifecycleOwner) {
            setConnectionState(it)
            if (it != NetworkState.ONLINE) {
                disableFiltering()
            }
            refresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // The adapter and both listeners are attached on every resume, not only once.
        binding.discussionList.adapter = mAdapter
        binding.refreshListContainer.setOnRefreshListener(SwipeRefreshListener())
        binding.discussionList.setOnScrollListener(OnScrollListener())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        Timber.d("onDetach() called")
        super.onDetach()
        // The host callback is dropped before cancelling. cancelApi cancels only the id-list
        // command.
        callback = CallBackNull()
        cancelApi()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement CallbackProvider; otherwise attaching fails with a
        // ClassCastException.
        callback = try {
            (context as CallbackProvider).cruChatsCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement CallbackProvider")
        }
    }

    open fun setFiltering(filtering: Filtering?) {
        mFiltering = filtering
    }

    protected fun hideProgressBar() {
        FragmentUtil.safeRunOnUiThread(this) { binding.cover.visibility = View.GONE }
    }

    protected fun showProgressBar() {
        // The cover appears only for a first load: the adapter is empty, the network is online,
        // and the empty view is not yet allowed.
        if ((mAdapter?.count
                ?: 0) == 0 && networkState == NetworkState.ONLINE && !mCanShowEmptyView
        ) {
            binding.cover.visibility = View.VISIBLE
        }
    }

    protected fun onFilterFinished() {
        callback?.onFilterFinished()
        if ((mAdapter?.count ?: 0) > 0) {
            hideProgressBar()
        }
        updateEmptyViewVisibility()
    }

    protected fun updateEmptyViewVisibility() {
        // The empty view is visible only when it is allowed and the adapter has no items,
        // pagination row included.
        if (mCanShowEmptyView) {
            if ((mAdapter?.count ?: 0) == 0) {
                binding.emptyView.visibility = View.VISIBLE
            } else {
                binding.emptyView.visibility = View.GONE
            }
        } else {
            binding.emptyView.visibility = View.GONE
        }
    }

    protected open fun parseArgs() {
        mProviderId = requireArguments().getInt(KEY_PROVIDER_ID, -1)
        // Throws if KEY_SEQUENCE is absent, because a null value cannot be cast to Sequence.
        mSequence = requireArguments().getSerializable(KEY_SEQUENCE) as Sequence
    }

    protected abstract fun getCruChatsAdapter(columnName: String): AbsCruChatsListAdapter

    protected open fun setConnectionState(status: NetworkState) {
        networkState = status
        // Swipe-to-refresh is enabled only while online.
        binding.refreshListContainer.isEnabled = networkState == NetworkState.ONLINE
        mAdapter?.setNetworkState(status)
        mAdapter?.notifyDataSetChanged()
    }

    open fun getChatsCount(): Int {
        // The count excludes the trailing pagination row that the adapter may add.
        return mAdapter?.countWithoutPaginationItem ?: 0
    }

    open fun hasOfflineDiscussions(): Boolean {
        return mAdapter?.hasOfflineDiscussions() ?: false
    }

    open fun refreshList() {
        mAdapter?.refresh()
    }

    fun refresh() {
        // Local data is re-rendered first, and the cover is hidden if anything is shown. After
        // that, either a network load starts, or the empty view is allowed and the cover hidden.
        refreshList()
        if ((mAdapter?.count ?: 0) > 0) {
            hideProgressBar()
        }
        if (isDiscussionApiAvailable()) {
            loadDataFromNetwork()
        } else {
            mCanShowEmptyView = true
            hideProgressBar()
        }
    }

    fun resetScrollingPosition() {
        numDisplayedDiscussions = 0
        binding.discussionList.setSelection(0)
    }

    protected fun isDiscussionApiAvailable(): Boolean {
        return networkState === NetworkState.ONLINE && mDiscussionApi != null
    }

    fun loadDataFromNetwork() {
        mDiscussionApi?.let { api ->
            api.setFiltering(mFiltering)
            api.run()
            showProgressBar()
        }
    }

    /**
     * For example, 120 ids with a count of 0 gives 50. A later list of 30 ids with a count of 100
     * gives 30. An empty list with a count of 0 stays at 0, so the info macro receives an empty
     * list.
     */
    private fun setAllDiscussions(allDiscussionsInfo: List<DiscussionIdInfo>) {
        synchronized(DISCUSSIONS_LOCK) {
            allDiscussions = allDiscussionsInfo
            mAdapter?.setTotalCount(allDiscussions.size)
            numDisplayedDiscussions = if (numDisplayedDiscussions == 0 && allDiscussions.isNotEmpty()) {
                Math.min(50, allDiscussions.size)
            } else {
                Math.min(numDisplayedDiscussions, allDiscussions.size)
            }
            loadFirstDiscussions(numDisplayedDiscussions)
        }
    }

    private fun loadFirstDiscussions(count: Int) {
        val discussions = ArrayList<DiscussionIdInfo>(count)
        synchronized(DISCUSSIONS_LOCK) {
            // The page is copied into a new list, so reassigning allDiscussions later leaves the
            // request unchanged. The count must not exceed the size, which every caller ensures
            // with min.
            discussions.addAll(allDiscussions.subList(0, count))
            callback?.onStartLoadDiscussionPage()
            // Requests are cumulative: the second page asks for ids 0 to 99, not only 50 to 99.
            mDiscussionInfoApi?.setDiscussions(discussions)
            mDiscussionInfoApi?.run()
        }
    }

    fun loadMoreDiscussions() {
        synchronized(DISCUSSIONS_LOCK) {
            // With 120 ids the count goes 50, then 100, then 120. At 120 the else branch clears
            // mLoadRunning and requests all 120 again. This runs on the thread that onScroll
            // starts.
            if (numDisplayedDiscussions < allDiscussions.size) {
                numDisplayedDiscussions = Math.min(
                    numDisplayedDiscussions + 50,
                    allDiscussions.size,
                )
                loadFirstDiscussions(numDisplayedDiscussions)
            } else {
                mLoadRunning = false
                loadFirstDiscussions(numDisplayedDiscussions)
            }
        }
    }

    private fun initApi() {
        // Results arrive in RefreshDiscussionsListCallback, and detail results arrive in
        // DiscussionsInfoCallback.
        mDiscussionApi = RefreshDiscussionsCommand(
            requireContext(),
            vm.dataStoreManager.serverConfig,
            mProviderId, mSequence,
            RefreshDiscussionsListCallback(),
        )
        mDiscussionInfoApi = RefreshDiscussionsInfoMacro(
            requireContext(),
            vm.dataStoreManager.serverConfig,
            mProviderId, DiscussionsInfoCallback(),
        )
    }

    private fun cancelApi() {
        mDiscussionApi?.let { api ->
            api.cancel()
        }
    }

    private fun refreshAuthorsAndProviders(discussionsInfo: List<DiscussionIdInfo>?) {
        // The method returns without work when there are no ids, when the fragment is detached, or
        // when the database has no matching stored discussions.
        if (discussionsInfo.isNullOrEmpty()) {
            return
        }
        val appContext = context?.applicationContext ?: return
        // Only discussions stored for this provider and sequence column, among the given ids, get
        // their authors and providers refreshed.
        val specDiscussions = mDiscussionDB.getForProvider(
            mProviderId, mSequence.columnName,
            discussionsInfo,
        )
        if (specDiscussions == null || specDiscussions.isEmpty()) {
            return
        }
        RefreshAuthorsAndProvidersMacro(
            appContext,
            specDiscussions, RefreshAuthorsAndProvidersCallback(),
            vm.dataStoreManager,
        ).run()
    }

    private fun disableFiltering() {
        // Clearing the adapter's filter before refresh makes it render its data without the
        // detail-based filter.
        mAdapter?.setDiscussionFilter(null)
        refresh()
    }

    private fun hideSwipeToRefreshIndicator() {
        FragmentUtil.safeRunOnUiThread(this) { binding.refreshListContainer.isRefreshing = false }
    }

    private inner class SwipeRefreshListener : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            Timber.d("onRefresh() called")
            // Resetting to 0 makes the next id list choose the first 50 again, and it scrolls the
            // list to the top.
            resetScrollingPosition()
            loadDataFromNetwork()
        }
    }

    private inner class RefreshDiscussionsListCallback : RefreshDiscussionsCommand.Callback {
        override fun onFinish(discussionIds: List<DiscussionIdInfo>, providerId: Int) {
            // Results for another provider are recorded to Crashlytics as a non-fatal exception
            // and not applied.
            if (mProviderId == providerId) {
                setAllDiscussions(discussionIds)
                hideSwipeToRefreshIndicator()
            } else {
                FirebaseCrashlytics.getInstance().recordException(
                    Exception(
                        "RefreshDiscussionsListCallback.onFinish() - " +
                            "get discussions for other provider",
                    ),
                )
            }
        }

        override fun notifyError(err: HttpError) {
            // On failure, the indicators stop, the host is told, the empty view is allowed, and
            // local data is re-rendered.
            hideSwipeToRefreshIndicator()
            hideProgressBar()
            callback?.onNetworkError(err)
            mCanShowEmptyView = true
            FragmentUtil.safeRunOnUiThread(this@BaseCruChatsFragment) { refreshList() }
        }
    }

    /*
         Запрос на детали пачки дискуссий
     */
    private inner class DiscussionsInfoCallback : RefreshDiscussionsInfoMacro.Callback {
        /**
         * Results are ignored when the provider doesn't match the one this fragment shows.
         */
        override fun onFinish(discussions: List<DiscussionIdInfo>, providerId: Int) {
            if (providerId != mProviderId) {
                Timber.e("BaseDiscussionsInfoCallback.onFinish: wrong providerId, so just ignore")
                return
            }
            mLoadRunning = false
            hideSwipeToRefreshIndicator()
            if (discussions.isEmpty()) {
                hideProgressBar()
            }
            callback?.onLoadedDiscussionPage(discussions, providerId)
            // The received discussions become the adapter's filter, which limits the list to
            // discussions whose details arrived.
            mAdapter?.setDiscussionFilter(discussions)
            refreshAuthorsAndProviders(discussions)
            // refresh view
            mCanShowEmptyView = true
            FragmentUtil.safeRunOnUiThread(this@BaseCruChatsFragment) { refreshList() }
        }

        override fun notifyError(err: HttpError) {
            mLoadRunning = false
            hideSwipeToRefreshIndicator()
            hideProgressBar()
            callback?.onNetworkError(err)
            mCanShowEmptyView = true
            FragmentUtil.safeRunOnUiThread(this@BaseCruChatsFragment) { refreshList() }
        }
    }

    private inner class RefreshAuthorsAndProvidersCallback :
        RefreshAuthorsAndProvidersMacro.Callback {
        override fun onFinish(success: Boolean) {
            // Only a successful author and provider refresh re-renders the list.
            if (success) {
                FragmentUtil.safeRunOnUiThread(this@BaseCruChatsFragment) { refreshList() }
            }
        }

        override fun notifyError(err: HttpError) {
            // After an error the host is told and the list is still re-rendered.
            callback?.onNetworkError(err)
            FragmentUtil.safeRunOnUiThread(this@BaseCruChatsFragment) { refreshList() }
        }
    }

    private inner class OnScrollListener : AbsListView.OnScrollListener {
        override fun onScroll(
            view: AbsListView, firstVisibleItem: Int,
            visibleItemCount: Int, totalItemCount: Int,
        ) {
            Timber.d(
                "onScroll() called with:" +
                    " firstVisibleItem = [" + firstVisibleItem +
                    "], visibleItemCount = [" + visibleItemCount +
                    "], totalItemCount = [" + totalItemCount + "]",
            )
            // An empty list never triggers pagination.
            if (totalItemCount == 0) {
                return
            }
            // The end is reached when the last visible row hits the total. For example, first
            // visible 40 plus 10 visible is 50, which is at least a total of 50.
            if (networkState == NetworkState.ONLINE && firstVisibleItem + visibleItemCount >= totalItemCount) {
                // Loading needs the adapter's pagination row and no load in flight. The flag is
                // set on the UI thread before the worker starts, which blocks duplicate scroll
                // events.
                if (mAdapter?.hasPaginationItem() == true && !mLoadRunning) {
                    mLoadRunning = true
                    Timber.i("onOverscroll()")
                    // loadMoreDiscussions takes the shared lock and starts the info macro from
                    // this worker thread.
                    object : Thread() {
                        override fun run() {
                            loadMoreDiscussions()
                        }
                    }.start()
                }
            }
        }

        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        }
    }

    /**
     * The bundle is read by parseArgs and onCreateView. An emptyLayoutId of zero or less means no
     * custom empty layout.
     */
    protected fun getArguments(providerId: Int, seq: Sequence, emptyLayoutId: Int): Bundle {
        val arguments = Bundle()
        arguments.putInt(KEY_PROVIDER_ID, providerId)
        arguments.putSerializable(KEY_SEQUENCE, seq)
        arguments.putInt(KEY_EMPTY_LAYOUT, emptyLayoutId)
        return arguments
    }
}
