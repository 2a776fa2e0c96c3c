/*
 * Shows a discussion's participants as an expandable list with up to three groups: the customer,
 * CRU professionals and partners. Each non-read-only entry can be toggled linked or unlinked, and
 * the adapter records which entries differ from their starting state. When the participants result
 * arrives, ParticipantsObserver stores both lists and asks the local databases which ids are
 * outdated. It first fetches outdated clients page by page, and only then outdated providers. Once
 * both up-to-date flags are true, refreshList hands off to the subclass's setAdapterData on the UI
 * thread. The network listener is registered only between onResume and onPause; the search box
 * drives the adapter's filter.
 */
package com.mibetro.getcrupros.ui.participants

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.mibetro.common.error.ErrorDialogHandler
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.common.ui.CoverView
import com.mibetro.common.ui.GetCruSearchView
import com.mibetro.common.ui.OfflineModeBanner
import com.mibetro.common.ui.dialog.AlertDialogFactory
import com.mibetro.common.ui.dialog.AlertDialogFragment
import com.mibetro.database.controllers.DBClientController
import com.mibetro.database.controllers.DBClientProviderController
import com.mibetro.database.controllers.DBProviderController
import com.mibetro.domain.model.client.Client
import com.mibetro.domain.model.client.ClientIdInfo
import com.mibetro.domain.model.discussion.DiscussionClientInfo
import com.mibetro.domain.model.discussion.DiscussionInfo
import com.mibetro.domain.model.discussion.PartnerParticipant
import com.mibetro.domain.model.discussion.ProParticipant
import com.mibetro.domain.model.message.Message
import com.mibetro.domain.model.provider.Provider
import com.mibetro.domain.model.provider.ProviderIdInfo
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.domain.platform.network.state.NetworkStateChangeListener
import com.mibetro.domain.platform.network.state.NetworkStateProvider
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.ui.participants.base.Group
import com.mibetro.getcrupros.ui.participants.base.ParticipantsItem
import com.mibetro.getcrupros.ui.participants.base.PartnersTree
import com.mibetro.getcrupros.ui.participants.base.ViewHolderChild
import com.mibetro.getcrupros.ui.participants.base.ViewHolderGroup
import com.mibetro.rest.ServerErrorCode
import com.mibetro.rest.api.ParticipantsApiController
import com.mibetro.rest.api.get_info.GetInfoApiController
import com.mibetro.rest.api.get_info.PagedGetInfoApiController
import com.mibetro.rest.api.get_info.factory.ClientGetInfoFactory
import com.mibetro.rest.api.get_info.factory.ProviderGetInfoFactory
import com.mibetro.rest.dto.misc.HttpError
import com.google.gson.Gson

import java.util.LinkedList
import java.util.Locale
import java.util.NoSuchElementException

import javax.inject.Inject

import org.springframework.http.HttpMethod

import timber.log.Timber

/**
 * Subclasses must supply mParticipantsObserver, updateMenu and setAdapterData, and must assign
 * mMenu before onCreateOptionsMenu here runs, since that method reads it.
 */
abstract class BaseParticipantsActivity : Hilt_BaseParticipantsActivity(), NetworkStateChangeListener {
    // Track the current network status.
    protected var networkState : NetworkState? = null
        private set

    /**
     * refreshList pushes data only when this flag and mPartnersUpToDate are both true; obtainPros
     * and ClientObserver set it.
     */
    private var mProsUpToDate = false
    /**
     * Set only once pros are current, either from resultGetParticipants or from ClientObserver's
     * last block, so partners are always checked after pros.
     */
    private var mPartnersUpToDate = false
    /**
     * Used with !! in refreshList and resolveGetError, so the layout must contain
     * R.id.refreshListContainer.
     */
    private var mSwipeLayout : SwipeRefreshLayout? = null
    // Components of the search feature.
    private var mItemSearch : MenuItem? = null
    /**
     * Set in onCreateOptionsMenu; the action view there is cast to GetCruSearchView, so a
     * different view type throws ClassCastException.
     */
    private var mSearchView : GetCruSearchView? = null
    // The provider ID passed in with the intent.
    protected var mProviderId = 0
        private set
    // This callback handles the participants data supplied by the server.
    protected abstract val mParticipantsObserver: ParticipantsObserver

    /**
     * Lazy, so the abstract mParticipantsObserver is read on first use, after the subclass has
     * finished constructing, rather than during this class's initialisation.
     */
    protected val mParticipantsApi: ParticipantsApiController by lazy { ParticipantsApiController(dataStoreManager.serverConfig, mParticipantsObserver) }

    /**
     * Lateinit: reading it in onCreateOptionsMenu before a subclass assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mMenu: Menu
    /**
     * Hidden once both lists are current, when an error is handled, or when init finds no provider
     * record.
     */
    protected var mCover: CoverView? = null
        private set

    // This component shows a banner linked to the connection status.
    private var mOfflineBanner: OfflineModeBanner? = null
    /**
     * Needed by publishResults, which expands every group after each filter pass.
     */
    private var mParticipantsListView: ExpandableListView? = null
    protected val mClientDB : DBClientController by lazy { DBClientController(this) }
    private val mProviderDB: DBProviderController by lazy { DBProviderController(this) }

    /**
     * Created in onCreate before the first refresh(); obtainPros and obtainPartners dereference
     * these with !!, so they must exist before any participants result arrives.
     */
    private var mClientApi: PagedGetInfoApiController<Client, Int>? = null
    private var mProvidersApi: PagedGetInfoApiController<Provider, Int>? = null

    private val mClientObserver = ClientObserver()
    private val mProviderObserver = ProviderObserver()

    @Inject
    protected lateinit var networkUtil: NetworkStateProvider

    @Inject
    protected lateinit var dataStoreManager: DataStoreManager

    /**
     * Hold the last lists from the server; they stay null until the first resultGetParticipants
     * call.
     */
    protected var mProsList: List<ProParticipant>? = null
    protected var mPartnersList: List<PartnerParticipant>? = null

    // The adapter for the participants list.
    protected val mAdapter: ParticipantsAdapter by lazy { ParticipantsAdapter(this) }

    /**
     * Group ids are fixed as 0 for the customer, 1 for professionals and 2 for partners, and
     * getChildView relies on id 0 to pick customer behaviour. Rows always come from mFilteredData,
     * while toggling, counting and propagation work on the unfiltered mData.
     */
    protected inner class ParticipantsAdapter(context: Context) : BaseExpandableListAdapter(), Filterable {
        /**
         * Rebuilds mData from scratch. The customer group is added only for a non-null client, and
         * each of the other groups only for a non-null list, so a null list removes that group
         * entirely. mChangedData is not touched here.
         */
        fun setData(_client: Client?, pros: List<ProParticipant>?, partners: List<PartnerParticipant>?) {
            for (item in mData) {
                item.children.clear()
            }
            mData.clear()
            // Add a customer group that consists of a single entry.
            if (_client != null) {
                val name: String = getString(R.string.participants_lbl_customer)
                val group = Group(0, name)
                // Given the same argument order genProsList uses for its linked and read-only
                // flags, the customer row starts both linked and read-only at level zero.
                val item = ParticipantsItem(_client, null, true, true, 0)
                group.children.add(item)
                mData.add(group)
            }

            // Add a collection of CRU professionals.
            var proName: String = getString(R.string.participants_lbl_cru)
            val proGroup = Group(1, proName)
            if (pros != null) {
                proGroup.children.addAll(genProsList(pros))
                mData.add(proGroup)
            }

            // Add a collection of partners.
            var partnerName: String = getString(R.string.participants_lbl_partners)
            val partnerGroup = Group(2, partnerName)
            if (partners != null) {
                partnerGroup.children.addAll(genPartnersTree(partners))
                mData.add(partnerGroup)
            }

            // The view shows mFilteredData, which changes only when a filter pass publishes, so
            // the current query is run again. Before any search, currentQuery is null,
            // performFiltering turns it into "", and every item matches.
            val f = filter
            if (f is ItemFilter) {
                f.filter(f.currentQuery)
            }
        }

        /**
         * mChangedData holds items whose linked flag was toggled. refreshChangedData drops any
         * that were toggled back, so this count is the number of entries that really differ from
         * baseState.
         */
        val changeListSize: Int
            get() = mChangedData.size

        /**
         * Counts over the unfiltered mData, so an active search does not change it. The linked
         * customer row is included in the count.
         */
        val linkedParticipantsNumber: Int
            get() {
                var count = 0
                for (item in mData) {
                    for (child in item.children) {
                        if (child.isLinked) count++
                    }
                }
                return count
            }

        /**
         * Splits mChangedData by kind and direction. For example, linking pro 5 and unlinking pro
         * 7 gives [5] here and [7] from prosToRemove. Each getter returns null instead of an empty
         * list.
         */
        val prosToAdd: List<Int>?
            get() {
                val result: MutableList<Int> = ArrayList(mChangedData.size)
                for (item in mChangedData) {
                    val client = item.client
                    if (client != null && item.isLinked) {
                        result.add(client.id)
                    }
                }
                return if (result.isEmpty()) null else result
            }

        val prosToRemove: List<Int>?
            get() {
                val result: MutableList<Int> = ArrayList(mChangedData.size)
                for (item in mChangedData) {
                    val client = item.client
                    if (client != null && !item.isLinked) {
                        result.add(client.id)
                    }
                }
                return if (result.isEmpty()) null else result
            }

        /**
         * Same as the pro lists, but keyed on the item's provider instead of its client.
         */
        val partnersToAdd: List<Int>?
            get() {
                val result: MutableList<Int> = ArrayList(mChangedData.size)
                for (item in mChangedData) {
                    val provider = item.provider
                    if (provider != null && item.isLinked) {
                        result.add(provider.id)
                    }
                }
                return if (result.isEmpty()) null else result
            }

        val partnersToRemove: List<Int>?
            get() {
                val result: MutableList<Int> = ArrayList(mChangedData.size)
                for (item in mChangedData) {
                    val provider = item.provider
                    if (provider != null && !item.isLinked) {
                        result.add(provider.id)
                    }
                }
                return if (result.isEmpty()) null else result
            }

        private val mItemFilter: ItemFilter = ItemFilter()

        /** Stores the unfiltered collection.  */
        private val mData: MutableList<Group> = ArrayList(3)

        /** Stores the collection served up by search feature.  */
        private val mFilteredData: MutableList<Group> = ArrayList(3)

        /** Holds the participants that have had their "linked" flags changed.  */
        private val mChangedData: MutableSet<ParticipantsItem> = HashSet()
        /**
         * The padding size below is 20dp converted to pixels for the screen; at density 2.0 this
         * is 40 px per tree level.
         */
        private val mInflater: LayoutInflater = LayoutInflater.from(context)

        /** The padding size for indicating the hierarchy level inside the tree.  */
        private val mLevelPaddingSize: Int = TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f,
                    context.resources.displayMetrics)
                .toInt()

        /**
         * Looks up each pro's Client in the local client database by id, which is why obtainPros
         * must have refreshed outdated clients first. Results are sorted by name, ignoring case.
         */
        private fun genProsList(items: List<ProParticipant>): List<ParticipantsItem> {
            val result = ArrayList<ParticipantsItem>(items.size)
            for (p in items) {
                result.add(
                    ParticipantsItem(
                        mClientDB.get(p.proInfo.id),
                        null,
                        p.isLinked,
                        p.isReadOnly,
                        0
                    )
                )
            }
            result.sortWith { lhs, rhs ->
                lhs.name.compareTo(
                    rhs.name,
                    ignoreCase = true
                )
            }
            return result
        }

        /**
         * Hands the partners and this screen's provider id to PartnersTree. The click handler in
         * getChildView treats the flattened result as depth-first order, where an item's
         * descendants follow it with greater levels.
         */
        private fun genPartnersTree(partners: List<PartnerParticipant>): List<ParticipantsItem> {
            return PartnersTree(
                LinkedList(partners),
                mProviderId,
                this@BaseParticipantsActivity
            ).toList()
        }

        /**
         * Removes every item whose linked flag is back at baseState, so toggling an entry twice
         * leaves it out of the change set. It then lets the subclass update the menu for the
         * pending changes.
         */
        private fun refreshChangedData() {
            val iter = mChangedData.iterator()
            while (iter.hasNext()) {
                if (iter.next().run { isLinked == baseState }) {
                    iter.remove()
                }
            }
            updateMenu()
        }

        /**
         * All read accessors index into mFilteredData, so positions refer to the filtered view,
         * not to mData.
         */
        override fun getGroupCount(): Int {
            return mFilteredData.size
        }

        override fun getChildrenCount(groupPosition: Int): Int {
            return mFilteredData[groupPosition].children.size
        }

        override fun getGroup(groupPosition: Int): Group {
            return mFilteredData[groupPosition]
        }

        override fun getChild(groupPosition: Int, childPosition: Int): ParticipantsItem {
            return mFilteredData[groupPosition].children[childPosition]
        }

        override fun getGroupId(groupPosition: Int): Long {
            return mFilteredData[groupPosition].id.toLong()
        }

        /**
         * These ids are not unique across rows, and hasStableIds reports false, so the list widget
         * does not depend on them.
         */
        override fun getChildId(groupPosition: Int, childPosition: Int): Long {
            return (groupPosition * childPosition).toLong()
        }

        override fun hasStableIds(): Boolean {
            return false
        }

        /**
         * Recycles convertView through the ViewHolderGroup stored in its tag, and inflates a new
         * row only when there is nothing to reuse.
         */
        override fun getGroupView(
            groupPosition: Int,
            isExpanded: Boolean,
            convertView: View?,
            parent: ViewGroup
        ): View {
            val holder: ViewHolderGroup
            var rootView = convertView
            if (convertView == null) {
                rootView = mInflater.inflate(R.layout.li_participant_group, parent, false)
                holder = ViewHolderGroup()
                holder.name = rootView.findViewById<TextView>(R.id.name)
                rootView.tag = holder
            } else {
                holder = convertView.tag as ViewHolderGroup
            }

            val group = getGroup(groupPosition)

            holder.name!!.text = group.name

            return rootView!!
        }

        /**
         * Recycled rows keep their previous drawable, visibility and click listener, so each
         * branch below resets all of them.
         */
        override fun getChildView(
            groupPosition: Int,
            childPosition: Int,
            isLastChild: Boolean,
            convertView: View?,
            parent: ViewGroup
        ): View {
            val holder: ViewHolderChild
            var rootView = convertView
            if (convertView == null) {
                rootView = mInflater.inflate(R.layout.li_participant, parent, false)
                holder = ViewHolderChild()
                holder.name = rootView.findViewById(R.id.name)
                holder.icon = rootView.findViewById(R.id.iconRight)
                holder.stateLinked = rootView.findViewById(R.id.checkedState)
                rootView.tag = holder
            } else {
                holder = convertView.tag as ViewHolderChild
            }

            val item = getChild(groupPosition, childPosition)

            // Each level adds one mLevelPaddingSize of left padding; the other padding is kept as
            // is.
            holder.name!!.text = item.name

            // Create the hierarchy indent by adding leading space.
            rootView!!.setPadding(
                mLevelPaddingSize * item.level,
                rootView.paddingTop,
                rootView.paddingRight,
                rootView.paddingBottom
            )

            // Rows whose client is the signed-in client, compared with dataStoreManager.clientId,
            // get the indicator drawable. All other rows have it cleared.
            if (item.client != null) {
                if (item.client!!.id == dataStoreManager.clientId) {
                    holder.name!!
                        .setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            R.drawable.icon_pro_discussion_indicator,
                            0
                        )
                } else {
                    holder.name!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            } else {
                holder.name!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            // The customer group shows the info icon instead of the checkbox, and a tap opens
            // showCustomerInfo for that client.
            if (getGroupId(groupPosition) == 0L) {
                holder.icon!!.visibility = View.VISIBLE
                holder.stateLinked!!.visibility = View.GONE
                rootView.setOnClickListener { showCustomerInfo(item.client!!.id) }
            } else {
                holder.icon!!.visibility = View.GONE
                holder.stateLinked!!.visibility = View.VISIBLE
                holder.stateLinked!!.setChecked(item.isLinked)
                holder.stateLinked!!.setEnabled(!item.isReadonly)
                holder.name!!.setEnabled(!item.isReadonly)
                // Read-only rows get a null listener, so a recycled row cannot keep a toggle
                // handler from an editable row.
                if (item.isReadonly) {
                    rootView.setOnClickListener(null)
                } else {
                    // A tap flips this item, records it, and copies the new flag to every
                    // following item at a deeper level. With levels [0,1,2,1,0], tapping the first
                    // item updates the next three and stops at the last level-0 item.
                    rootView.setOnClickListener {
                        item.isLinked = !item.isLinked
                        mChangedData.add(item)
                        // Apply the new state to all nested items below this one.
                        try {
                            // Looks up the unfiltered group with the same id, so descendants
                            // hidden by the current search are also updated. first throws
                            // NoSuchElementException if no group matches, and that is swallowed
                            // below.
                            val fullChildren =
                                mData.first { it.id == getGroup(groupPosition).id }.children
                            // Matches by identity. If the item is not found, the iterator starts
                            // at the end and nothing is propagated.
                            val index = fullChildren.indexOfFirst { it === item }
                            val iter = fullChildren.listIterator(
                                if (index < 0) fullChildren.size else index + 1
                            )
                            while (iter.hasNext()) {
                                val nextItem: ParticipantsItem = iter.next()
                                if (nextItem.level > item.level) {
                                    nextItem.isLinked = item.isLinked
                                    mChangedData.add(nextItem)
                                } else {
                                    break
                                }
                            }
                        } catch (ex: IndexOutOfBoundsException) {
                        } catch (ex: NoSuchElementException) {
                        }
                        // Prunes entries that are back at their base state, updates the menu, and
                        // redraws the rows.
                        refreshChangedData()
                        notifyDataSetChanged()
                    }
                }
            }
            return rootView
        }

        /**
         * Rows are never selectable; toggling is handled only by the row click listeners set
         * above.
         */
        override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
            return false
        }

        override fun getFilter(): Filter {
            return mItemFilter
        }

        /**
         * Android runs performFiltering on a worker thread and publishResults on the UI thread.
         * The filter keeps every group, even an empty one, and keeps only the children whose name
         * contains the query, ignoring case in the default locale. For example, "an" matches both
         * "Anna" and "Dan".
         */
        inner class ItemFilter : Filter() {
            var currentQuery: String? = null
                private set

            override fun performFiltering(query: CharSequence?): FilterResults {
                Timber.e("performFiltering($query) start")
                // Stored so that setData and onCreateOptionsMenu can reapply or restore the query;
                // a null query becomes "".
                currentQuery = query?.toString() ?: ""
                val results = ArrayList<Group>(mData.size)
                for (group in mData) {
                    val g = Group(group)
                    results.add(g)
                    for (item in group.children) {
                        if (item.name.lowercase(Locale.getDefault())
                                .contains(currentQuery!!.lowercase(Locale.getDefault()), false)
                        ) {
                            g.children.add(item)
                        }
                    }
                }
                // The count is the number of groups, not the number of matching participants.
                val result = FilterResults()
                result.values = results
                result.count = results.size
                Timber.e("performFiltering() end; results count - %s", result.count)
                return result
            }

            /**
             * Replaces the visible data; anything that is not a List is treated as empty. Every
             * group is then expanded so that matches are not hidden under a collapsed header.
             */
            override fun publishResults(query: CharSequence?, result: FilterResults?) {
                mFilteredData.clear()

                @Suppress("UNCHECKED_CAST")
                var data: List<Group>? =
                    if (result?.values is List<*>) result.values as List<Group>? else null
                if (data == null) {
                    data = emptyList()
                }
                Timber.e("publishResults() results - %s", Gson().toJson(data))
                mFilteredData.addAll(data)
                Timber.e("publishResults() filteredData - %s", Gson().toJson(mFilteredData))

                for (i in mFilteredData.indices) {
                    mParticipantsListView?.expandGroup(i)
                }

                notifyDataSetChanged()
            }
        }
    }

    /**
     * Called after the change set changes, after the connection state changes, and at the end of
     * onCreateOptionsMenu.
     */
    protected abstract fun updateMenu()

    companion object

    // This callback handles the participants lists supplied by the server.
    protected abstract inner class ParticipantsObserver : ParticipantsApiController.ParticipantsApiCallback {
        /**
         * Partners are checked only when pros need no fetch. Otherwise ClientObserver checks them
         * after the last client page. refreshList does nothing until both flags are true.
         */
        override fun resultGetParticipants(
            pros: List<ProParticipant>,
            partners: List<PartnerParticipant>
        ) {
            mProsList = pros
            mPartnersList = partners
            mProsUpToDate = obtainPros()
            if (mProsUpToDate) {
                mPartnersUpToDate = obtainPartners()
            }
            refreshList()
        }

        /**
         * The base observer supports only reading participants. A subclass that issues update or
         * discussion-creation calls must override these, or they throw.
         */
        override fun resultUpdateParticipants() {
            throw UnsupportedOperationException("Operation is not supported in AbsParticipantsActivity")
        }

        override fun resultCreateProDiscussion(
            discussion: DiscussionInfo,
            clientInfo: DiscussionClientInfo,
            messages: List<Message>
        ) {
            throw UnsupportedOperationException("Operation is not supported in AbsParticipantsActivity")
        }

        /**
         * Every failure, from any of the three callbacks, goes to resolveGetError.
         */
        override fun notifyError(error: HttpError) {
            resolveGetError(error)
        }
    }

    // This callback handles client info.
    private inner class ClientObserver : GetInfoApiController.GetInfoCallback<Client?> {
        /**
         * Each page is written to the client database as it arrives. Only the last page marks pros
         * as current and starts the partner check.
         */
        override fun resultGetInfo(clients: List<Client?>, isLastBlock: Boolean) {
            mClientDB.insertOrUpdate(clients)
            if (isLastBlock) {
                mProsUpToDate = true
                mPartnersUpToDate = obtainPartners()
                refreshList()
            }
        }

        override fun notifyError(error: HttpError) {
            resolveGetError(error)
        }
    }

    // This callback handles provider info.
    private inner class ProviderObserver : GetInfoApiController.GetInfoCallback<Provider?> {
        /**
         * Providers are fetched only after clients, so the last provider page completes the data
         * and triggers refreshList.
         */
        override fun resultGetInfo(providers: List<Provider?>, isLastBlock: Boolean) {
            mProviderDB.insertOrUpdate(providers)
            if (isLastBlock) {
                mPartnersUpToDate = true
                refreshList()
            }
        }

        override fun notifyError(error: HttpError) {
            resolveGetError(error)
        }
    }

    /**
     * The order matters here. The network state is read before the menu needs it, and views and
     * mCover are found before init may hide the cover. The paged controllers are created before
     * refresh() can lead to obtainPros or obtainPartners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_participants)

        // Fetch the current network status.
        networkState = networkUtil.networkState

        // Enable the action bar with a "back" button.
        val actionBar = supportActionBar
        actionBar?.let {
            setCustomTitle(R.string.participants_bar_text)
            it.setDisplayHomeAsUpEnabled(true)
        }

        // Prepare the ListView's adapter.
        mParticipantsListView = findViewById(R.id.participantsList)
        mParticipantsListView?.setAdapter(mAdapter)
        mOfflineBanner = findViewById(R.id.offlineModeBanner)

        // Prepare the "pull-to-refresh" feature.
        mSwipeLayout = findViewById(R.id.refreshListContainer)
        mSwipeLayout?.setOnRefreshListener {
            refresh()
        }

        // Prepare the "cover" that hides the list until the data is loaded.
        mCover = findViewById(R.id.cover)
        mCover?.setBackgroundResource(R.drawable.background)

        // Perform initialization for this component.
        val intent = intent
        init(intent)
        mClientApi = PagedGetInfoApiController(ClientGetInfoFactory(dataStoreManager.serverConfig),
            mClientObserver)
        mProvidersApi = PagedGetInfoApiController(
            ProviderGetInfoFactory(dataStoreManager.serverConfig),
            mProviderObserver
        )
        refresh()
    }

    /**
     * The listener is active only while the screen is resumed. Changes that happen while paused
     * are not received, and networkState keeps its last value.
     */
    override fun onResume() {
        super.onResume()
        networkUtil.registerListener(this)
    }

    public override fun onStop() {
        super.onStop()
    }

    /**
     * Callbacks may arrive off the main thread, so the adapter update and view changes are posted
     * to the UI thread. Both mCover and mSwipeLayout must be present in the layout.
     */
    private fun refreshList() {
        if (mProsUpToDate && mPartnersUpToDate) {
            runOnUiThread {
                setAdapterData()
                mCover!!.visibility = View.GONE
                mSwipeLayout!!.isRefreshing = false
            }
        }
    }

    // Read the provider ID and show an error if this provider isn't connected.
    protected open fun init(intent: Intent) {
        // A missing "ProviderId" extra gives 0. If the client-provider database has no record for
        // the id, an error dialog closes the screen with NOT_CONNECTED_WITH_PROVIDER as the result
        // code. onCreate still calls refresh() afterwards.
        mProviderId = intent.getIntExtra("ProviderId", 0)
        // An error will occur if the provider no longer exists on the device.
        val providerInfo = DBClientProviderController(this).get(mProviderId)

        if (providerInfo == null) {
            mCover?.visibility = View.GONE
            AlertDialogFactory.createError(
                this@BaseParticipantsActivity,
                object : AlertDialogFragment.PositiveBtnCallback() {
                    override fun onPositiveButtonClick() {
                        closeScreen(ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER.value)
                    }
                }, ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER
            ).show(supportFragmentManager)
        }
    }

    // Close this screen with the given result code.
    protected open fun closeScreen(code: Int) {
        // The code is passed to setResult as the activity result code before finish; both run on
        // the UI thread.
        Timber.e("closeScreen($code)")
        runOnUiThread {
            setResult(code)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        networkUtil.unregisterListener(this)
    }

    // Set up the search view in the action bar.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Needs mMenu to already contain R.id.search. networkState is dereferenced with !!, which
        // relies on onCreate having read it from networkUtil. The listener filters on every
        // keystroke and returns false, so the search view's default handling still runs.
        super.onCreateOptionsMenu(menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        mItemSearch = mMenu.findItem(R.id.search)
        mSearchView = MenuItemCompat.getActionView(mItemSearch) as GetCruSearchView
        setConnectionState(networkState!!)
        mSearchView?.queryHint = getString(R.string.common_btn_search)
        mSearchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        mSearchView?.setIconifiedByDefault(true)
        mSearchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                mAdapter.filter.filter(newText)
                if (newText.isEmpty()) {
                    mSearchView?.setCloseButtonVisibility(View.VISIBLE)
                }
                return false
            }
        })
        mSearchView?.closeButton?.setOnClickListener { mItemSearch?.collapseActionView() }

        // If a query is already running, then initialize the search bar with that query.
        val initialQuery = (mAdapter.filter as ParticipantsAdapter.ItemFilter).currentQuery
        // currentQuery survives menu recreation, so a non-empty query expands the search item
        // again and puts the text back without submitting it.
        if (initialQuery != null && initialQuery.length > 0) {
            mItemSearch?.expandActionView()
            mSearchView?.setQuery(initialQuery, false)
        }
        mItemSearch?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // When the search bar is collapsed, remove the query from that bar.
                mSearchView?.setQuery("", false)
                // Collapsing clears both the text and the filter, so the full list comes back.
                mAdapter.filter.filter("")
                return true
            }
        })
        updateMenu()
        return true
    }

    // Handle the search item and the home button.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The search item expands the action view and shows its close button; home acts like back,
        // and any other item goes to the superclass.
        var result = true
        when (item.itemId) {
            R.id.search -> if (mItemSearch != null) {
                if (mItemSearch != null) {
                    mItemSearch!!.expandActionView()
                }
                if (mSearchView != null) {
                    mSearchView?.setCloseButtonVisibility(View.VISIBLE)
                }
            }
            android.R.id.home -> onBackPressed()
            else -> result = super.onOptionsItemSelected(item)
        }
        return result
    }

    override fun onNetworkStateChanged(state: NetworkState) {
        setConnectionState(state)
    }

    /**
     * Stores the state, then updates the banner on the UI thread. Pull-to-refresh is enabled only
     * when the state is ONLINE, and the subclass is given a chance to update its menu.
     */
    private fun setConnectionState(state: NetworkState) {
        networkState = state
        runOnUiThread {
            mOfflineBanner!!.setConnectionState(networkState)
            if (mSwipeLayout != null) {
                mSwipeLayout?.isEnabled = networkState == NetworkState.ONLINE
            }
            updateMenu()
        }
    }

    // Request info for outdated pros; returns true if all of them are up to date.
    private fun obtainPros(): Boolean {
        // A null or empty pro list counts as current. Otherwise the client database reports which
        // ids are outdated; if any are, a paged fetch starts and false is returned so the caller
        // waits for ClientObserver.
        if (mProsList != null && !mProsList!!.isEmpty()) {
            val list = ArrayList<ClientIdInfo>(mProsList!!.size)
            for (pro in mProsList!!) {
                list.add(pro.proInfo)
            }
            val outdated = mClientDB.getOutdatedClientIds(list)
            if (outdated != null && !outdated.isEmpty()) {
                mClientApi!!.getInfo(outdated)
                return false
            }
        }
        return true
    }

    // Request info for outdated partners; returns true if all of them are up to date.
    private fun obtainPartners(): Boolean {
        // Works like obtainPros, but for provider ids against the provider database, and the fetch
        // is answered by ProviderObserver.
        if (mPartnersList != null && !mPartnersList!!.isEmpty()) {
            val list = ArrayList<ProviderIdInfo>(mPartnersList!!.size)
            for (partner in mPartnersList!!) {
                list.add(partner.providerInfo)
            }
            val outdatedIdList = mProviderDB.getOutdatedProviderIds(list)
            if (outdatedIdList != null && !outdatedIdList.isEmpty()) {
                mProvidersApi!!.getInfo(outdatedIdList)
                return false
            }
        }
        return true
    }

    /**
     * The spinner and the cover are always cleared. The closing dialog appears only when
     * notStopped() is true, the failed request was a GET, and
     * ErrorDialogHandler.resolveGeneralError returns false for the internal code. The screen then
     * closes with that code's value as its result.
     */
    private fun resolveGetError(error: HttpError) {
        runOnUiThread {
            mSwipeLayout!!.isRefreshing = false
            mCover!!.visibility = View.GONE
            if (notStopped() &&
                error.httpMethod == HttpMethod.GET &&
                !ErrorDialogHandler.resolveGeneralError(
                    this,
                    supportFragmentManager,
                    error.internalCode,
                    false
                )
            ) {
                val code = error.internalCode
                AlertDialogFactory.createError(
                    this@BaseParticipantsActivity,
                    object : AlertDialogFragment.PositiveBtnCallback() {
                        override fun onPositiveButtonClick() {
                            closeScreen(code.value)
                        }
                    }, code
                ).show(supportFragmentManager)
            }
        }
    }

    /** Customize this behavior in the inheriting class.  */
    protected abstract fun setAdapterData()

    /**
     * Shows the customer's details; does nothing by default.
     * @param clientId
     */
    protected open fun showCustomerInfo(clientId: Int) {}

    /** Reloads the participants; does nothing by default.  */
    open fun refresh() {
    }
}
