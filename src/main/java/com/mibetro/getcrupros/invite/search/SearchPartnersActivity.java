/*
 * Runs a paged partner search for one provider and lets the user either connect to a company it
 * finds or invite a new one. onCreate reads the provider id and the name/phone query from the
 * launching intent, then shows a results fragment. onResume sends the first search when online,
 * and SearchResultsFragmentCallback asks for further pages of 20 as the list scrolls. Selecting a
 * result or pressing invite pushes a company-info or invite fragment onto the back stack. Requests
 * go through an API controller built in onStart, whose ApiObserver updates the shared page
 * counters and fragment lists and moves view changes onto the UI thread.
 */
package com.mibetro.getcrupros.invite.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.ui.CompanyInfoFragment;
import com.mibetro.common.ui.CoverView;
import com.mibetro.common.ui.OfflineModeBanner;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.dialog.AlertDialogFragment;
import com.mibetro.database.controllers.DBPartnerContactController;
import com.mibetro.database.controllers.DBProviderController;
import com.mibetro.domain.model.client.Client;
import com.mibetro.domain.model.client.ClientRoleEnum;
import com.mibetro.domain.model.partner.Partner;
import com.mibetro.domain.model.partner.PartnerIdInfo;
import com.mibetro.domain.model.provider.CompanyWrapper;
import com.mibetro.domain.model.provider.ConnectionStatusEnum;
import com.mibetro.domain.model.provider.ICompany;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateChangeListener;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.getcrupros.R;
import com.mibetro.rest.api.AddContactsApiController;
import com.mibetro.rest.dto.misc.HttpError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.inject.Inject;

import timber.log.Timber;

public class SearchPartnersActivity extends Hilt_SearchPartnersActivity implements NetworkStateChangeListener {
	/**
	 * Assigned by Hilt member injection inside super.onCreate, so it can be read from that point
	 * on.
	 */
	@Inject
	protected NetworkStateProvider networkUtil;
	@Inject
	protected DataStoreManager dataStoreManager;
	private CompanyInfoFragment mCompanyInfoFragment;
	private SearchResultsFragment mSearchResultsFragment;
	private InvitePartnerFragment mInvitePartnerFragment;
	private FragmentManager mFragmentManager;
	private OfflineModeBanner mOfflineBanner;
	private AddContactsApiController mContactsApi;
	/**
	 * -1 until the first page of search results arrives
	 */
	private int mTotalSearchResultsCount = -1;
	/**
	 * Number of pages of 20 already received; times 20 it gives the next request offset, and
	 * compared with the total it decides whether more pages remain.
	 */
	private int mSearchedPagesNumber = 0;
	/**
	 * Name and phone query from the intent; either may be null, but onCreate rejects the case
	 * where both are.
	 */
	private String mName;
	private String mPhone;
	/**
	 * Own provider id, never 0 after onCreate; it is sent with every request and removed from the
	 * search results.
	 */
	private int mProviderId;

	private CoverView mCoverView;

	/**
	 * Last known connectivity; runSearch sends nothing unless this is ONLINE.
	 */
	private NetworkState networkState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_search);


		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			setCustomTitle(R.string.invite_bar_search_results);

			supportActionBar.setDisplayHomeAsUpEnabled(true);
		}


		// Read once here so the search in onResume can check connectivity before any change
		// callback arrives.
		networkState = networkUtil.getNetworkState();
		mOfflineBanner = findViewById(R.id.offlineModeBanner);
		mCoverView = findViewById(R.id.cover);
		mCoverView.setBackgroundResource(R.drawable.background);

		Intent intent = getIntent();
		// 0 is the default for a missing extra, so it means "not set" and aborts creation.
		mProviderId = intent.getIntExtra("ProviderId", 0);
		if (mProviderId == 0) {
			throw new NoSuchElementException("Provider Id not set");
		}

		mName = intent.getStringExtra("SearchName");
		mPhone = intent.getStringExtra("SearchPhone");
		if (mName == null && mPhone == null) {
			throw new NoSuchElementException("Search Name and Phone not set");
		} else {
			Timber.i("onCreate: phone: %s", mPhone);
		}

		// Fragments are built only after the extras pass their checks, so the results fragment
		// never appears for an invalid query.
		initFragments();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The controller is rebuilt on every start with the current server config; its observer
		// posts view updates with runOnUiThread.
		mContactsApi = new AddContactsApiController(dataStoreManager.getServerConfig(), new ApiObserver());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause, so state changes reach the views only while the activity is
		// resumed.
		networkUtil.registerListener(this);
		// Only the first search starts here, because later pages come from searchMore. If the
		// activity is offline nothing is sent and the count stays -1, so the next onResume tries
		// again.
		if (mTotalSearchResultsCount < 0) { runSearch(); }
	}

	@Override
	public void onPause() {
		super.onPause();
		networkUtil.unregisterListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// handle back-button
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first pops a pushed company-info or invite fragment; only with an empty back
			// stack does the default handling run.
			return mFragmentManager.popBackStackImmediate() || super.onKeyUp(keyCode, event);
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up behaves like back: it pops one fragment, or leaves the activity when nothing is
			// stacked.
			if (!mFragmentManager.popBackStackImmediate()) {
				onBackPressed();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 112 returns a country ISO for the invite form; data is read only on
		// RESULT_OK.
		if (requestCode == 112 && resultCode == RESULT_OK && mInvitePartnerFragment != null) {
			mInvitePartnerFragment.setPhoneCountryIso(data.getStringExtra("CurrentCountryIso"));
		}
	}

	@Override
	public void onNetworkStateChanged(NetworkState state) {
		setConnectionState(state);
	}

	/**
	 * Stores the state and, on the UI thread, pushes it to the banner and all three fragments
	 * created in initFragments.
	 */
	private void setConnectionState(NetworkState state) {
		networkState = state;
		runOnUiThread(() -> {
			mOfflineBanner.setConnectionState(networkState);
			mSearchResultsFragment.setNetworkState(networkState);
			mCompanyInfoFragment.setNetworkState(networkState);
			mInvitePartnerFragment.setNetworkState(networkState);
		});
	}

	/**
	 * Requests the next page at offset pages*20; for example, after 2 pages it asks for offset 40
	 * with limit 20. It returns whether a request was sent. The page counter advances only in the
	 * result callback.
	 */
	private boolean runSearch() {
		boolean ran = false;
		if (networkState == NetworkState.ONLINE) {
			ran = true;
			int offset = mSearchedPagesNumber * 20;
			mContactsApi.searchByPhoneAndName(mProviderId, mName, mPhone, offset, 20);
		}
		return ran;
	}

	private void initFragments() {
		mSearchResultsFragment = new SearchResultsFragment();
		mSearchResultsFragment.setCallback(new SearchResultsFragmentCallback());

		mCompanyInfoFragment = new CompanyInfoFragment();
		mCompanyInfoFragment.setCallback(new CompanyInfoCallback());

		mInvitePartnerFragment = new InvitePartnerFragment();
		mInvitePartnerFragment.setCallback(new InviteFragmentCallback());

		mFragmentManager = getSupportFragmentManager();

		// The results fragment is the root and is not on the back stack, so back from it leaves
		// the activity.
		setCurrentFragment(mSearchResultsFragment, null, false);
	}

	/**
	 * Replaces whatever the container shows. toBackStack lets back or up return to the previous
	 * fragment. Arguments are replaced on every call, with null for the results fragment.
	 */
	private void setCurrentFragment(Fragment fragment, Bundle fragmentArguments, boolean toBackStack) {
		fragment.setArguments(fragmentArguments);
		FragmentTransaction trans = mFragmentManager.beginTransaction();
		trans.replace(R.id.container, fragment);
		if (toBackStack) {
			trans.addToBackStack(fragment.getClass().getName());
		}
		trans.commit();
		Timber.e("new fragment: %s", fragment.getClass().getName());
	}

	private class SearchResultsFragmentCallback implements SearchResultsFragment.Callback {
		@Override
		public void searchMore() {
			// only while not all known results have been loaded
			if (mTotalSearchResultsCount > mSearchedPagesNumber * 20) {
				// With a total of 45 and 2 pages loaded, 45 > 40 requests a third page; after 3
				// pages, 45 > 60 is false. While the total is still -1 this never fires.
				runSearch();
			}
		}

		@Override
		public void selectPartner(ICompany provider) {
			Bundle args = new Bundle();
			// An invited company with no invite time takes that time from the local
			// partner-contact store through a CompanyWrapper. If the store has no record, the
			// company is passed on unchanged.
			if (provider.getConnectionStatus() == ConnectionStatusEnum.INVITED && provider.getDtInvited() == 0) {
				DBPartnerContactController partnerContactController = new DBPartnerContactController(mContext);
				ICompany providerWInvited = partnerContactController.getInvitedPartner(mProviderId, provider.getId());
				if (providerWInvited != null) {
					CompanyWrapper wrapper = new CompanyWrapper(provider);
					wrapper.setDtInvited(providerWInvited.getDtInvited());
					provider = wrapper;
				}
			}
			args.putParcelable("Company", provider);
			setCurrentFragment(mCompanyInfoFragment, args, true);
		}

		@Override
		public void invite() {
			Bundle args = new Bundle();
			// The invite form is prefilled with the same query the search used.
			args.putString("SearchName", mName);
			args.putString("SearchPhone", mPhone);
			setCurrentFragment(mInvitePartnerFragment, args, true);
		}

	}

	private class CompanyInfoCallback implements CompanyInfoFragment.Callback {
		@Override
		public void invite(int inviteeId) {
			Timber.e("inveteeId " + inviteeId + " ownerProviderId " + mProviderId);
			Timber.e(new Gson().toJson(dataStoreManager.getServerConfig()));
			// The cover is shown while the connect request is pending; resultConnectPartner or
			// notifyError hides it again.
			mCoverView.setBackgroundResource(R.color.text_view_background);
			mCoverView.setVisibility(View.VISIBLE);
			mContactsApi.connectPartner(mProviderId, inviteeId);
			analytics.trackInviteAction("sub");
		}
	}

	private class InviteFragmentCallback implements InvitePartnerFragment.Callback {
		@Override
		public void invite(String companyName, String firstName, String lastName, String phone) {
			// The cover stays up until an error hides it or a successful invite closes the
			// activity.
			mCoverView.setBackgroundResource(R.color.text_view_background);
			mCoverView.setVisibility(View.VISIBLE);
			mContactsApi.invitePartner(mProviderId, companyName, firstName, lastName, phone);
		}
	}

	private class ApiObserver implements AddContactsApiController.AddContactsApiCallback {
		/**
		 * Исключить сам себя из списка найденных конпаний
		 *
		 * @param providers список найденных
		 * @param excludeId какой исключить
		 * @return исключали или нет
		 */
		private boolean excludeProvider(List<Partner> providers, int excludeId) {
			// Removes every match in place, so the caller's list shrinks; the returned flag tells
			// the caller to lower the total by one.
			boolean removed = false;
			Iterator<Partner> iterator = providers.iterator();
			while (iterator.hasNext()) {
				Partner partner = iterator.next();
				if (partner.getId() == excludeId) {
					removed = true;
					iterator.remove();
				}
			}
			return removed;
		}

		@Override
		public void resultSearchByPhoneAndName(List<Partner> results, Integer limit, Integer offset, int totalCount) {
			// Filtered before the UI-thread step, so the fragment only ever gets a list without
			// the own provider.
			boolean excluded = excludeProvider(results, mProviderId);		// self
			runOnUiThread(() -> {
				if (mTotalSearchResultsCount < 0) {
					// First page: a server total of 31 that includes the own provider becomes 30.
					mTotalSearchResultsCount = excluded ? totalCount - 1 : totalCount;
					mSearchResultsFragment.setTotalResultsCount(mTotalSearchResultsCount);
					mSearchResultsFragment.setProviders(results);
					mCoverView.setVisibility(View.GONE);
				} else {
					// The own provider can turn up on any later page, so the total is corrected
					// whenever it is found there.
					if (excluded) {
						mTotalSearchResultsCount--;
						mSearchResultsFragment.setTotalResultsCount(mTotalSearchResultsCount);
					}
					mSearchResultsFragment.addProviders(results);
				}
				// The counter advances even for an empty page; stopSearchMore lets the fragment
				// trigger the next scroll load.
				mSearchedPagesNumber++;
				mSearchResultsFragment.stopSearchMore();
			});
		}

		@Override
		public void resultConnectPartner(PartnerIdInfo partnerIdInfo, Integer inviteeProviderId) {
			if (partnerIdInfo != null) {
				// Copies the shown results into a new list. The matched company is marked
				// CONNECTED, or INVITED when an invite id came back, and that same object is saved
				// to the partner-contact and provider stores.
				List<ICompany> connectedProviders = new ArrayList<>(mSearchResultsFragment.getSearchResults().size());
				ConnectionStatusEnum connectionStatus = partnerIdInfo.getInviteId() == null ? ConnectionStatusEnum.CONNECTED : ConnectionStatusEnum.INVITED;
				for (ICompany partner : mSearchResultsFragment.getSearchResults()) {
					if (partner.getId() == inviteeProviderId) {
						Partner connectedPartner = (Partner) partner;
						connectedPartner.setConnectionState(connectionStatus);
						connectedProviders.add(connectedPartner);
						DBPartnerContactController partnerContactController = new DBPartnerContactController(mContext);
						partnerContactController.insertOrUpdate(Collections.singletonList(partnerIdInfo), mProviderId);
						DBProviderController dbPartnerController = new DBProviderController(mContext);
						dbPartnerController.insertOrUpdate(connectedPartner);
					} else {
						connectedProviders.add(partner);
					}
				}
				runOnUiThread(() -> {
					mCoverView.setVisibility(View.GONE);
					Snackbar.make(
						findViewById(android.R.id.content),
						R.string.invite_alert_connected_partner_success_text, Snackbar.LENGTH_SHORT)
						.show();

					// Returns from the company-info page only when notStopped() allows it; the
					// list then shows the updated statuses.
					if (notStopped()) {
						mFragmentManager.popBackStackImmediate();
					}
					mSearchResultsFragment.setProviders(connectedProviders);
				});
			} else {
				// A null answer only hides the cover.
				runOnUiThread(() -> mCoverView.setVisibility(View.GONE));
			}
		}

		@Override
		public void resultInviteCustomer(Client client) {
		}

		@Override
		public void resultInvitePro(Client client, ClientRoleEnum clientRole) {
		}

		@Override
		public void resultInvitePartner(PartnerIdInfo partnerIdInfo) {
			// Saves the invite locally, then closes with result code 3 when notStopped() allows
			// it.
			new DBPartnerContactController(mContext).insertOrUpdate(Collections.singletonList(partnerIdInfo), mProviderId);
			runOnUiThread(() -> {
				if (notStopped()) {
					setResult(3);
					finish();
				}
			});

		}

		@Override
		public void notifyError(HttpError error) {
			// Errors are routed by the failing API path. A search error refreshes the list with no
			// new items and re-enables paging. Connect and invite errors fall through to specific
			// dialogs below.
			runOnUiThread(() -> {
				mCoverView.setVisibility(View.GONE);
				switch (error.getApiCall()) {
					case "/api/providers/searchByPhoneAndName/":
						if (notStopped()) {
							ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(), error.getInternalCode(), true);
						}

						mSearchResultsFragment.addProviders(null);
						mSearchResultsFragment.stopSearchMore();
						break;
					case "/api/contacts/connectPartner/":
					case "/api/contacts/invitePartner/":
						// A false result from the general handler is what lets the specific
						// dialogs below be shown.
						if (notStopped() && !ErrorDialogHandler.resolveGeneralError(
							mContext, getSupportFragmentManager(), error.getInternalCode(), false
						)) {
							switch (error.getInternalCode()) {
								case NOT_CONNECTED_WITH_PROVIDER:
								case CLIENT_HAS_NO_RIGHTS:
									// For these two codes, confirming the dialog closes the
									// activity with the code's value as its result.
									AlertDialogFactory.createError(mContext, new AlertDialogFragment.PositiveBtnCallback() {
										@Override
										public void onPositiveButtonClick() {
											setResult(error.getInternalCode().getValue());
											finish();
										}
									}, error.getInternalCode()).show(getSupportFragmentManager());
									break;
								case UNABLE_TO_RECEIVE_TEXT_MESSAGE:
									// The same code gets different text depending on which call
									// failed.
									int errorMsgRes = error.getApiCall().equalsIgnoreCase("/api/contacts/connectPartner/")
										? R.string.error_api_code_2024_connect_partner
										: R.string.error_api_code_2024_invite_partner;
									AlertDialogFactory.createError(mContext, null, getString(errorMsgRes)).show(getSupportFragmentManager());
									break;
								default:
									AlertDialogFactory.createError(mContext, null, error.getInternalCode()).show(getSupportFragmentManager());
							}
						}
						break;
				}
			});
		}
	}

}
