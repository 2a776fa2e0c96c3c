/*
 * Shows a searchable, pull-to-refresh list of documents for one provider and discussion, whose ids
 * come from the launch intent. A view model built with those two ids drives the screen through
 * LiveData: cover visibility, the refresh spinner, adapter data, the offline banner and errors.
 * Tapping a list item opens the document editor with request code 322. If the editor returns a
 * lost-access code, this screen closes and passes that code on as its own result. The broadcast
 * receiver and the view model are both registered as lifecycle observers in onCreate.
 */
package com.mibetro.getcrupros.documents

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import com.mibetro.common.error.ErrorDialogHandler
import com.mibetro.common.notification.ActivityBroadcastReceiver
import com.mibetro.common.ui.GetCruSearchView
import com.mibetro.common.ui.dialog.AlertDialogFactory
import com.mibetro.common.ui.dialog.AlertDialogFragment
import com.mibetro.common.util.intent.IntentIntExtraDelegate
import com.mibetro.common.util.search.onActionExpand
import com.mibetro.common.util.search.onQueryChanged
import com.mibetro.domain.model.attachment.AttachmentFile
import com.mibetro.domain.model.attachment.RequiredDocument
import com.mibetro.domain.model.document.DocumentAreaEnum
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.databinding.ActivityDocumentsBinding
import com.mibetro.rest.ServerErrorCode
import javax.inject.Inject
import timber.log.Timber

class DocumentsActivity : Hilt_DocumentsActivity() {
    private var mAdapter: DocumentsListAdapter? = null
    private lateinit var viewBinding: ActivityDocumentsBinding
    /**
     * The filter has priority 1 and seven app actions. Each matching intent goes to
     * BroadcastReceiverCallback, and the receiver follows the activity lifecycle once added as an
     * observer in onCreate.
     */
    private val mPNReceiver = ActivityBroadcastReceiver(BroadcastReceiverCallback()).apply {
        setIntentFilter(IntentFilter().apply {
            priority = 1
            addAction("com.mibetro.getcrupros.action.NEW_MESSAGE")
            addAction("com.mibetro.getcrupros.action.PROVIDER_LIST_CHANGED")
            addAction("com.mibetro.getcrupros.action.CLIENT_ROLE_CHANGED")
            addAction("com.mibetro.getcrupros.action.REMOVED_FROM_DISCUSSION")
            addAction("com.mibetro.getcrupros.action.BULK_DISCUSSIONS_CHANGED")
            addAction("com.mibetro.getcrupros.action.BULK_REMOVED_FROM_DISCUSSIONS")
            addAction("com.mibetro.getcrupros.action.OFFLINE_DISCUSSION_SYNCED")
        })
    }
    /**
     * Both ids are read from intent extras under the same keys that getLaunchIntent writes.
     */
    private val mProviderId: Int by IntentIntExtraDelegate("ProviderId")
    private val mDiscussionId: Int by IntentIntExtraDelegate("DiscussionId")
    /**
     * The view model is created lazily on first access. Its factory needs the injected
     * viewModelFactory, so the first access must come after super.onCreate, which is where the
     * Hilt base class injects.
     */
    private val viewModel: DocumentsViewModel by viewModels {
        DocumentsViewModel.provideFactory(viewModelFactory, mProviderId, mDiscussionId)
    }

    @Inject
    lateinit var viewModelFactory: DocumentsViewModel.AssistedFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityDocumentsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        lifecycle.run {
            addObserver(mPNReceiver)
            addObserver(viewModel)
        }

        viewModel.fallbackWithError.observe(this, ::fallbackWithError)

        // A null value leaves the cover as it is.
        viewModel.hideCoverView.observe(this) { hide ->
            when (hide) {
                true -> hideCoverView()
                false -> showCoverView()
                null -> {}
            }
        }

        // A null value is treated as not refreshing.
        viewModel.updateRefreshState.observe(this) { isRefreshing ->
            viewBinding.refreshListContainer.isRefreshing = isRefreshing == true
        }

        // The general resolver runs first. A custom path follows when it did not handle the code,
        // and also for UNEXPECTED_RESPONSE even when it did. With a fallback the screen shows a
        // closing error dialog; without one it only redraws the list.
        viewModel.httpError.observe(this) { errorInfo ->
            // try to resolve as general error
            val handled = ErrorDialogHandler.resolveGeneralError(
                mContext, supportFragmentManager, errorInfo.error.internalCode, true
            )
            // unknown specific or custom handle needed
            if (!handled || errorInfo.error.internalCode == ServerErrorCode.UNEXPECTED_RESPONSE) {
                if (errorInfo.existedFallback) {
                    fallbackWithError(errorInfo.error.internalCode)
                } else {
                    mAdapter?.notifyDataSetChanged()
                }
            }
        }

        viewModel.updateAdapterData.observe(this) { (documents, requiredDocuments) ->
            mAdapter?.setData(documents, requiredDocuments)
        }

        viewModel.networkState.observe(this) { state ->
            viewBinding.offlineModeBanner.setConnectionState(state)
            // Pull-to-refresh is allowed only while ONLINE; any other state disables the gesture.
            viewBinding.refreshListContainer.isEnabled = state == NetworkState.ONLINE
        }

        supportActionBar?.let {
            setCustomTitle(R.string.documents_bar_text)
            it.setDisplayHomeAsUpEnabled(true)
        }

        // hideCoverView dereferences mAdapter with !!, so the adapter must exist before a true
        // cover value arrives. LiveData delivers values only once the activity is started, which
        // is after onCreate returns.
        mAdapter = DocumentsListAdapter(mContext, mProviderId, mDiscussionId)
        viewBinding.documents.adapter = mAdapter
        mAdapter?.setCallback(ListCallback())

        viewBinding.refreshListContainer.setOnRefreshListener { viewModel.onRefresh() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated whatever the superclass returns, and that result is passed back
        // unchanged.
        val result = super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.select_country, menu)
        setupFilteringMenu(menu)
        return result
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    // close this screen too when the document screen reports lost access to the provider or discussion
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 322 is the request code that both ListCallback methods use when they open
        // EditDocumentActivity.
        if (requestCode == 322) {
            when (ServerErrorCode.valueOf(resultCode)) {
                ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER, ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION,
                ServerErrorCode.NO_ACCESS_TO_DISCUSSION -> {
                    // The editor's result code is forwarded as is, so the caller sees the same
                    // ServerErrorCode value.
                    setResult(resultCode)
                    finish()
                }
                else -> {}
            }
        }
    }

    /**
     * Every text change filters the adapter. An empty query keeps the close button visible, the
     * close button collapses the search item, and expanding it again starts from an empty query.
     */
    private fun setupFilteringMenu(menu: Menu) {
        val searchItem = menu.findItem(R.id.search).apply { isVisible = true }
        val searchView = searchItem.actionView as GetCruSearchView
        val searchClose = searchView.closeButton

        searchView.queryHint = getString(R.string.documents_search_hint)
        (getSystemService(Context.SEARCH_SERVICE) as? SearchManager)?.run {
            searchView.setSearchableInfo(getSearchableInfo(componentName))
        }
        searchView.setIconifiedByDefault(true)
        searchView.onQueryChanged(
            onTextChange = {
                mAdapter?.filter?.filter(it)
                if (it.isEmpty()) {
                    searchView.setCloseButtonVisibility(View.VISIBLE)
                }
                false
            }
        )

        searchClose.setOnClickListener { searchItem.collapseActionView() }
        searchItem.onActionExpand(
            onActionExpand = {
                searchView.setQuery("", false)
                true
            }
        )
    }

    private fun showCoverView() {
        viewBinding.cover.visibility = View.VISIBLE
    }

    private fun hideCoverView() {
        viewBinding.cover.visibility = View.GONE
        // The placeholder appears only when the adapter holds no rows once the cover is removed.
        viewBinding.placeholder.visibility = if (mAdapter!!.isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * Clicking the positive button sets the code's numeric value as the result and finishes the
     * activity. onActivityResult reads codes in this same form through ServerErrorCode.valueOf.
     */
    private fun fallbackWithError(errorCode: ServerErrorCode) {
        AlertDialogFactory.createError(mContext,
            object : AlertDialogFragment.PositiveBtnCallback() {
                override fun onPositiveButtonClick() {
                    setResult(errorCode.value)
                    finish()
                }
            }, errorCode).show(supportFragmentManager)
    }

    /**
     * Both clicks open EditDocumentActivity with request code 322. A file click also passes the
     * view model's dtoAttachmentAreaInfo, the document area and the customer flag, while a
     * required document is passed on its own.
     */
    private inner class ListCallback : DocumentsListAdapter.Callback {
        override fun onFileClick(
            file: AttachmentFile,
            documentArea: DocumentAreaEnum,
            isCustomer: Boolean
        ) {
            startActivityForResult(
                EditDocumentActivity.getLaunchIntent(
                    mContext, mProviderId, mDiscussionId,
                    viewModel.dtoAttachmentAreaInfo,
                    file, documentArea, isCustomer
                ),
                322
            )
        }

        override fun onRequiredDocumentClick(document: RequiredDocument) {
            startActivityForResult(
                EditDocumentActivity.getLaunchIntent(
                    mContext, mProviderId, mDiscussionId, document
                ),
                322
            )
        }

    }

    private inner class BroadcastReceiverCallback : ActivityBroadcastReceiver.Callback {
        /**
         * Missing extras fall back to 0 and false. An intent without an action is logged and
         * dropped, and every path returns false.
         */
        override fun onNewIntent(intent: Intent): Boolean {
            val providerId = intent.getIntExtra("ProviderId", 0)
            val discussionId = intent.getIntExtra("DiscussionId", 0)
            val isMultiProvider = intent.getBooleanExtra("IsMultiProvider", false)

            if (intent.action == null) {
                Timber.d("BroadcastReceiverCallback.onNewIntent(): strange intent without action")
                return false
            }

            // The action, ids and multi-provider flag go to the view model unfiltered; only the
            // view model decides how each action affects the list.
            viewModel.onBroadcastAction(intent.action!!, discussionId, providerId, isMultiProvider)
            return false
        }
    }

    companion object {
        @JvmStatic
        fun getLaunchIntent(context: Context, providerId: Int, discussionId: Int): Intent {
            return Intent(context, DocumentsActivity::class.java).apply {
                putExtra("ProviderId", providerId)
                putExtra("DiscussionId", discussionId)
            }
        }
    }
}
