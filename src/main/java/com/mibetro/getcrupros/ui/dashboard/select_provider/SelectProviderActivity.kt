/*
 * Shows the client providers stored in the local database and returns the one the user taps to the
 * caller as a "ProviderId" result extra. On each resume it registers a network listener and a
 * broadcast receiver, then calls refresh. The refresh fills the adapter from the database at once
 * and, when online, runs a RefreshProvidersMacro. That macro's observer reloads the list from the
 * database when it finishes or fails. Network changes only toggle swipe-to-refresh, while some
 * broadcasts reload or fully refresh the list.
 */
package com.mibetro.getcrupros.ui.dashboard.select_provider

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mibetro.common.api_macro.RefreshProvidersMacro
import com.mibetro.common.error.ErrorDialogHandler
import com.mibetro.common.managers.DataStoreManager
import com.mibetro.common.notification.ActivityBroadcastReceiver
import com.mibetro.database.controllers.DBClientProviderController
import com.mibetro.domain.platform.network.state.NetworkState
import com.mibetro.domain.platform.network.state.NetworkStateChangeListener
import com.mibetro.domain.platform.network.state.NetworkStateProvider
import com.mibetro.domain.usecase.DialUseCase
import com.mibetro.getcrupros.R
import com.mibetro.getcrupros.ui.dashboard.select_provider.adapter.ProvidersListAdapter
import com.mibetro.rest.dto.misc.HttpError
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint
class SelectProviderActivity : Hilt_SelectProviderActivity(), ProvidersListAdapter.Contract {

  /**
   * Cached state written by setConnectionState and read by refresh to decide whether the API call
   * runs.
   */
  private var networkState: NetworkState? = null

  private var mProvidersList: ListView? = null

  private var mPlaceholder: LinearLayout? = null
  /**
   * Id of the provider the caller passed in, -1 when absent; handed to the adapter on every
   * update.
   */
  private var mProviderId: Int = 0
  private var mSwipeLayout: SwipeRefreshLayout? = null

  @Inject
  protected lateinit var networkUtil: NetworkStateProvider

  @Inject
  protected lateinit var dataStoreManager: DataStoreManager

  @Inject
  protected lateinit var dialUseCase: DialUseCase

  /**
   * Lazy, so the macro is built on first refresh, after injection has filled dataStoreManager and
   * after mProviderObserver below has been initialised.
   */
  private val mClientProvidersApi by lazy {
    RefreshProvidersMacro(this@SelectProviderActivity, dataStoreManager.serverConfig, mProviderObserver)
  }
  private val mAdapter by lazy {
    ProvidersListAdapter(this@SelectProviderActivity, this)
  }
  private val mClientProviderDB by lazy {
    DBClientProviderController(mContext)
  }
  private val mNetworkObserver = NetworkObserver()
  private val mProviderObserver = RefreshProvidersObserver()
  private val mBroadcastCallback = BroadcastReceiverCallback()

  private lateinit var mPNReceiver: ActivityBroadcastReceiver


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    Timber.i("onCreate()")

    setContentView(R.layout.activity_select_provider)
    networkState = networkUtil.networkState

    // A missing extra yields -1, which goes to the adapter unchanged.
    mProviderId = intent.getIntExtra("ProviderId", -1)

    mPlaceholder = findViewById(R.id.placeholder)

    findViewById<View>(R.id.callUs).apply {
      setOnClickListener {
        dialUseCase.dialSignUp(prefs.supportPhone)
      }
    }

    mProvidersList = (findViewById<ListView>(R.id.providerList))?.apply {
      adapter = mAdapter
    }?.apply {
      // The tapped row's adapter item supplies the id that is returned to the caller.
      setOnItemClickListener { adapterView, view, position, id ->
        reportProviderSelected(mAdapter.getItem(position).id)
      }
    }


    mSwipeLayout = (findViewById<SwipeRefreshLayout>(R.id.refreshListContainer))?.apply {
      setOnRefreshListener { refresh() }
    }

    supportActionBar?.apply {
      setCustomTitle(R.string.mycrus_bar_text)
      setDisplayHomeAsUpEnabled(true)
    }

    // Only created here; it receives nothing until onResume registers it.
    mPNReceiver = ActivityBroadcastReceiver(mBroadcastCallback)
  }


  override fun onResume() {
    super.onResume()
    Timber.i("onResume()")
    networkUtil.registerListener(mNetworkObserver)

    val filter = IntentFilter()
    // Priority only affects ordered broadcasts, where higher-priority receivers run first.
    filter.priority = 1

    filter.addAction("com.mibetro.getcrupros.action.NEW_MESSAGE")
    filter.addAction("com.mibetro.getcrupros.action.PROVIDER_LIST_CHANGED")
    filter.addAction("com.mibetro.getcrupros.action.CLIENT_ROLE_CHANGED")
    filter.addAction("com.mibetro.getcrupros.action.PARTICIPANTS_CHANGED")
    filter.addAction("com.mibetro.getcrupros.action.REMOVED_FROM_DISCUSSION")
    filter.addAction("com.mibetro.getcrupros.action.BULK_DISCUSSIONS_CHANGED")
    filter.addAction("com.mibetro.getcrupros.action.BULK_PARTICIPANTS_CHANGED")
    filter.addAction("com.mibetro.getcrupros.action.BULK_REMOVED_FROM_DISCUSSIONS")

    // Not exported, so broadcasts from other apps are not delivered to this receiver.
    ContextCompat.registerReceiver(this, mPNReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

    // Runs on every resume, so changes made while the screen was paused are picked up.
    refresh()
  }


  override fun onPause() {
    super.onPause()
    Timber.i("onPause()")
    networkUtil.unregisterListener(mNetworkObserver)
    // Pairs with the registration in onResume, since unregistering a receiver that is not
    // registered throws IllegalArgumentException.
    unregisterReceiver(mPNReceiver)
  }


  override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
    // Finishing without setResult leaves the result as RESULT_CANCELED for the caller.
    return if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish()
      true
    } else {
      super.onKeyUp(keyCode, event)
    }
  }


  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return if (item.itemId == android.R.id.home) {
      onBackPressed()
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }


  fun refresh() {
    Timber.i("refresh()")
    // Reads the provider's current state rather than the cached field, which also updates the
    // swipe layout.
    setConnectionState(networkUtil.networkState)

    // Local data is shown first, so the list is filled even when offline or before the API
    // answers.
    mAdapter.update(mProviderId, mClientProviderDB.get())

    // Offline, only the database list is shown and swipe-to-refresh stays disabled.
    if (networkState == NetworkState.ONLINE) {
      mClientProvidersApi.run()
    }
  }


  override fun reportProviderSelected(providerId: Int) {
    val intent = Intent()
      .putExtra("ProviderId", providerId)

    // Uses the same "ProviderId" key as the incoming extra, so callers read one key both ways.
    setResult(RESULT_OK, intent)

    finish()
  }


  private fun setConnectionState(mode: NetworkState) {
    networkState = mode
    // Posted to the UI thread because network callbacks may arrive off it; the !! relies on
    // onCreate having found the refresh layout.
    runOnUiThread { this@SelectProviderActivity.mSwipeLayout!!.isEnabled = this@SelectProviderActivity.networkState == NetworkState.ONLINE }
  }


  override fun setSelection(position: Int) {
    mProvidersList?.run {
      setSelection(position)
    }
  }

  override fun hidePlaceholder() {
    mPlaceholder?.run {
      visibility = View.GONE
    }
  }

  private inner class NetworkObserver : NetworkStateChangeListener {
    override fun onNetworkStateChanged(mode: NetworkState) {
      setConnectionState(mode)
    }
  }

  private inner class RefreshProvidersObserver : RefreshProvidersMacro.Callback {
    override fun onFinish() {
      runOnUiThread {
        // The list is rebuilt from the database rather than from any response data, then the
        // spinner is stopped.
        this@SelectProviderActivity.mAdapter.update(this@SelectProviderActivity.mProviderId, this@SelectProviderActivity.mClientProviderDB.get())
        this@SelectProviderActivity.mSwipeLayout?.run {
          isRefreshing = false
        }
      }
    }


    override fun notifyError(error: HttpError) {
      runOnUiThread {
        // Reload the list unless the error was handled by a dialog
        if (isStopped || !ErrorDialogHandler.resolveGeneralError(mContext, supportFragmentManager, error.internalCode, true)) {
          this@SelectProviderActivity.mAdapter.update(this@SelectProviderActivity.mProviderId, this@SelectProviderActivity.mClientProviderDB.get())
          this@SelectProviderActivity.mSwipeLayout?.run {
            isRefreshing = false
          }
        }
      }
    }
  }

  private inner class BroadcastReceiverCallback : ActivityBroadcastReceiver.Callback {
    override fun onNewIntent(intent: Intent): Boolean {
      Timber.e("BroadcastReceiverCallback.onNewIntent(): intent: %s", intent)

      // A broadcast with no action yields false.
      return intent.action?.let {
        when (intent.action) {
          "com.mibetro.getcrupros.action.PROVIDER_LIST_CHANGED" -> {
            // Provider list changes only reload from the database, with no network call, and this
            // is the only action that returns true.
            mAdapter.update(mProviderId, mClientProviderDB.get())
            true
          }

          "com.mibetro.getcrupros.action.CLIENT_ROLE_CHANGED" -> {
            mAdapter.update(mProviderId, mClientProviderDB.get())
            false
          }

          "com.mibetro.getcrupros.action.BULK_DISCUSSIONS_CHANGED",
          "com.mibetro.getcrupros.action.NEW_MESSAGE",
          "com.mibetro.getcrupros.action.PARTICIPANTS_CHANGED",
          "com.mibetro.getcrupros.action.BULK_PARTICIPANTS_CHANGED",
          "com.mibetro.getcrupros.action.REMOVED_FROM_DISCUSSION",
          "com.mibetro.getcrupros.action.BULK_REMOVED_FROM_DISCUSSIONS" -> {
            // Discussion-related events run a full refresh, which also calls the API when online.
            refresh()
            false
          }

          else -> {
            false
          }
        }
      } ?: false
    }
  }
}
